/*
 * Saves the protection switch; turning it off also resets the paused-until timestamp to 0 within
 * the same DataStore edit.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.edit

internal suspend fun setProtectionEnabledCoroutine(viewModel: HomeViewModel, enabled: Boolean) {
    viewModel.prefs.appContext.callGuardDataStore.edit { p ->
        p[PROTECTION_ENABLED_KEY] = enabled
        if (!enabled) p[PROTECTION_PAUSED_UNTIL_KEY] = 0L
    }
}
