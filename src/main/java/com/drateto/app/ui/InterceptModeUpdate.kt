/*
 * An edit transform that stores the chosen screening mode's underlying value under the
 * intercept-mode key.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class InterceptModeUpdate(
    private val settings: ScreeningMode
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[INTERCEPT_MODE_KEY] = settings.value
    }
}
