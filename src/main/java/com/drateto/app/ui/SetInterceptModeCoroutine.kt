/*
 * Persists the chosen screening mode under INTERCEPT_MODE_KEY, stored as its value, the string
 * that UserPrefs and the screening service read.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.edit

internal suspend fun setInterceptModeCoroutine(viewModel: HomeViewModel, mode: ScreeningMode) {
    viewModel.prefs.appContext.callGuardDataStore.edit { it[INTERCEPT_MODE_KEY] = mode.value }
}
