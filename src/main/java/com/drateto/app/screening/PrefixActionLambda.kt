/*
 * Gives REJECT when a number, without a leading +86 or 86, starts with any risk-engine prefix,
 * otherwise null.
 */
package com.drateto.app.screening

import detect.CallAction

object PrefixActionLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String): CallAction? {
    // E.g. +86170123 and 86170123 both become 170123 before matching.
    val normalized = phoneNumber.removePrefix("+86").removePrefix("86")
    for (prefix in service.riskEngine.prefixRules.prefixes) {
      // The first prefix that matches ends the search.
      if (normalized.startsWith(prefix, false)) {
        return CallAction.REJECT
      }
    }
    return null
  }
}
