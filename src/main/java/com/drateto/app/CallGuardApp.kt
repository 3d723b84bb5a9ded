package com.drateto.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.drateto.app.worker.AiShareScanWorker
import com.drateto.app.worker.DatabaseSyncWorker
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import java.util.concurrent.TimeUnit

/**
 * 应用入口：持有应用级组件，向 WorkManager 提供能注入依赖的 Worker 工厂，并安排后台任务。
 */
class CallGuardApp : Application(), GeneratedComponentManagerHolder, Configuration.Provider {

    lateinit var workerFactory: HiltWorkerFactory

    private val componentManager = ApplicationComponentManager {
        AppComponentImpl(ApplicationContextModule(this))
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        (generatedComponent() as AppComponentImpl).injectWorkerFactory(this)
        super.onCreate()
        scheduleWorkers()
    }

    private fun scheduleWorkers() {
        val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniquePeriodicWork(
            DatabaseSyncWorker.WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<DatabaseSyncWorker>(6, TimeUnit.HOURS).setConstraints(network).build(),
        )
        workManager.enqueueUniquePeriodicWork(
            AiShareScanWorker.WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<AiShareScanWorker>(12, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())
                .build(),
        )
    }
}
