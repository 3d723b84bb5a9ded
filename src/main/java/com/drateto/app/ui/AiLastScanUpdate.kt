/*
 * Writes the given last-scan timestamp into preferences when passed as a DataStore edit transform.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class AiLastScanUpdate(
    private val lastScanAt: Long
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[AI_LAST_SCAN_AT_KEY] = lastScanAt
    }
}
