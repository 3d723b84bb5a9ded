/*
 * A number counts as whitelisted if the whitelist repository has it or it is saved in the
 * contacts.
 */
package com.drateto.app.screening

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IsWhitelistedLambda {
  suspend operator fun invoke(service: CallScreeningServiceImpl, phoneNumber: String): Boolean {
    // The repository is checked first, so contacts are read only when it misses.
    if (service.whitelistRepository.isWhitelisted(phoneNumber)) {
      return true
    }
    // Numbers saved in the contacts count as whitelisted too
    val contactLookup = service.contactLookup
    return withContext(Dispatchers.IO) { contactLookup.isInContacts(phoneNumber) }
  }
}
