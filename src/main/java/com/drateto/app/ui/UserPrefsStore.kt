package com.drateto.app.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** 应用偏好的 DataStore（进程内单例）。 */
val Context.callGuardDataStore: DataStore<Preferences> by preferencesDataStore(name = "callguard_prefs")

object UserPrefsStore {
    /** 与 [callGuardDataStore] 是同一个 DataStore。 */
    fun getCallGuardDataStore2(context: Context): DataStore<Preferences> = context.callGuardDataStore
}
