package com.drateto.app.screening

import H2.k_2
import H2.n_2
import model.ScreeningAction

object PrefixActionLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String): ScreeningAction? {
    // The "+86" call runs first; its result then goes through the "86" call.
    val normalized = n_2.T0("86", n_2.T0("+86", phoneNumber))
    for (prefix in service.riskEngine.prefixRules.prefixes) {
      if (k_2.D0(normalized, prefix, false)) {
        return ScreeningAction.REJECT
      }
    }
    // Null when no prefix matches, including an empty prefix list.
    return null
  }
}
