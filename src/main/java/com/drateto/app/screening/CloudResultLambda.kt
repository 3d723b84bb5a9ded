/*
 * Hands a number's risk check to the service's cloud query repository.
 */
package com.drateto.app.screening

object CloudResultLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String) =
    service.cloudQueryRepository.checkRisk(phoneNumber)
}
