/*
 * Runs the service's AI spam analysis for a number, returning null instead of any thrown error.
 */
package com.drateto.app.screening

object AiAnalysisLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String) =
    try {
      service.aiSpamEngine.analyze(phoneNumber)
    } catch (e: Throwable) {
      null
    }
}
