/*
 * Applies a login to preferences: it stores the identity fields, marks the user logged in with a
 * timestamp, grants a trial VIP once, and bumps a counter.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class LoginPrefsUpdate(
    private val userId: String,
    private val displayName: String?,
    private val nickname: String,
    private val avatarEmoji: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[USER_PHONE_KEY] = userId
        // A null display name falls back to the user id.
        prefs[USER_PHONE_RAW_KEY] = displayName ?: userId
        prefs[USER_NICKNAME_KEY] = nickname
        prefs[USER_AVATAR_KEY] = avatarEmoji
        prefs[USER_LOGGED_IN_KEY] = true
        prefs[USER_LOGIN_AT_KEY] = System.currentTimeMillis()
        // 尚无 VIP 等级时赠送 7 天体验 VIP
        if (prefs[USER_VIP_LEVEL_KEY] == null) {
            prefs[USER_VIP_LEVEL_KEY] = "vip"
            // The expiry is now plus 7 × 24 × 3600 × 1000 = 604,800,000 ms, and it is skipped
            // whenever any level already exists.
            prefs[USER_VIP_EXPIRE_KEY] = System.currentTimeMillis() + 7L * 24 * 3600 * 1000
        }
        // An absent counter counts as 0, so the first login stores 1 and each later login adds
        // one.
        prefs[REGISTRATION_DAYS_KEY] = (prefs[REGISTRATION_DAYS_KEY] ?: 0) + 1
    }
}
