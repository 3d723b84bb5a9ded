package com.drateto.app.ui

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** 应用偏好的 DataStore（进程内单例）。 */
val Context.callGuardDataStore: DataStore<Preferences> by preferencesDataStore(name = "callguard_prefs")
