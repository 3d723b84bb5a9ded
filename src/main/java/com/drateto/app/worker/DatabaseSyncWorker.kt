package com.drateto.app.worker

import ai.share.repository.OfflineDbRepositoryImpl
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.drateto.app.ui.callGuardDataStore
import kotlinx.coroutines.flow.first

/** 离线号码库增量同步：从上次服务端返回的版本号起拉取增量，成功后保存新版本号。 */
class DatabaseSyncWorker(
    appContext: Context,
    params: WorkerParameters,
    private val repository: OfflineDbRepositoryImpl,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = try {
        val store = applicationContext.callGuardDataStore
        val since = store.data.first()[OFFLINE_DB_VERSION_KEY] ?: 0L
        val version = repository.syncDelta(since)
        store.edit { it[OFFLINE_DB_VERSION_KEY] = version }
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }

    companion object {
        const val WORK_NAME = "offline_db_sync"
        val OFFLINE_DB_VERSION_KEY = longPreferencesKey("offline_db_version")
    }
}
