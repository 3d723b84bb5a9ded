package com.drateto.app

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.drateto.app.receiver.BootReceiver
import com.drateto.app.worker.AiShareScanWorker
import com.drateto.app.worker.DatabaseSyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = startStandIn()

    private val app: CallGuardApp = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        server.stopStandIn()
    }

    @Test
    fun bothWorkersAreEnqueuedAndRunThroughTheAppsFactory() {
        for (name in listOf(DatabaseSyncWorker.WORK_NAME, AiShareScanWorker.WORK_NAME)) {
            val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
            assertEquals(name, WorkInfo.State.ENQUEUED, infos.single().state)
        }
        for (worker in listOf(
            TestListenableWorkerBuilder<DatabaseSyncWorker>(app).setWorkerFactory(app.workerFactory).build(),
            TestListenableWorkerBuilder<AiShareScanWorker>(app).setWorkerFactory(app.workerFactory).build(),
        )) {
            assertTrue(runBlocking { worker.doWork() } is ListenableWorker.Result.Success)
        }
    }

    @Test
    fun bootReceiverStartsKeepAliveOnlyOnBoot() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        assertNull(shadowOf(app).nextStartedService)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(KeepAliveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun keepAliveServiceGoesToTheForeground() {
        val service = Robolectric.buildService(KeepAliveService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
