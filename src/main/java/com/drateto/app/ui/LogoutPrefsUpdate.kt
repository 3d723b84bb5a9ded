/*
 * An edit transform that only clears the logged-in flag, so other stored user fields remain.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class LogoutPrefsUpdate : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[USER_LOGGED_IN_KEY] = false
    }
}
