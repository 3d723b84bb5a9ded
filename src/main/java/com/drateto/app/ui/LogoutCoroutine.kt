/*
 * Logs out by writing a reset membership record in one DataStore edit: status 2, empty credentials
 * and username, zero expiry and an empty claimed-codes array; the logged-in flag is cleared too.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.edit

// ── 退出登录（清除会员状态）────────────────────
internal suspend fun logoutCoroutine(viewModel: AuthViewModel) {
    viewModel.userPrefs.appContext.callGuardDataStore.edit { p ->
        p[MEMBERSHIP_STATUS_KEY]       = 2
        p[MEMBERSHIP_MEMBER_ID_KEY]    = ""
        p[MEMBERSHIP_PASSWORD_KEY]     = ""
        p[MEMBERSHIP_USERNAME_KEY]     = ""
        p[MEMBERSHIP_EXPIRE_TS_KEY]    = 0L
        p[MEMBERSHIP_CLAIMED_CODES_KEY] = "[]"
        LogoutPrefsUpdate()(p)
    }
}
