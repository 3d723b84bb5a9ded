/*
 * An edit transform that writes tier and status into two member entries and overwrites a third
 * entry with note.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.MutablePreferences

class MembershipUpdate(
    private val tier: String,
    private val status: String
) : suspend (MutablePreferences) -> Unit {
    /**
     * Never reassigned, so every call writes this same value.
     */
    private val note: String = ""
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[MEMBER_ID_KEY] = tier
        prefs[MEMBER_PASSWORD_KEY] = status
        prefs[MEMBER_JWT_KEY] = note
    }
}
