/*
 * An edit transform that stores whether protection is enabled under its preferences key.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class ProtectionEnabledUpdate(
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PROTECTION_ENABLED_KEY] = enabled
    }
}
