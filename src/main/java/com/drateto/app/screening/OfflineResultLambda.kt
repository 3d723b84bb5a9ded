package com.drateto.app.screening

object OfflineResultLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String) =
    service.offlineDbRepository.check(phoneNumber)
}
