/*
 * Hands a number's blacklist lookup to the service's blacklist repository.
 */
package com.drateto.app.screening

object BlacklistResultLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String) =
    service.blacklistRepository.lookupNumber(phoneNumber)
}
