package com.drateto.app

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.CallLogViewModel
import com.drateto.app.ui.HomeViewModel
import com.drateto.app.ui.ProfileViewModel
import com.drateto.app.ui.ai.AiShareViewModel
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
import org.junit.Assert.assertSame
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
    private val component = app.generatedComponent() as AppComponentImpl

    @After
    fun close() {
        server.stopStandIn()
    }

    @Test
    fun componentBuildsEveryProvidersClass() {
        val providers = AppComponentImpl::class.java.declaredFields
            .filter { javax.inject.Provider::class.java.isAssignableFrom(it.type) }
        assertEquals(20, providers.size)
        for (field in providers) {
            field.isAccessible = true
            assertNotNull(field.name, (field.get(component) as javax.inject.Provider<*>).get())
        }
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
    fun everyViewModelComesThroughHiltFromTheAppsComponent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val provider = ViewModelProvider(activity)
        val homeViewModel = provider[HomeViewModel::class.java]
        for (type in listOf(AuthViewModel::class.java, CallLogViewModel::class.java, ProfileViewModel::class.java, AiShareViewModel::class.java)) {
            assertNotNull(provider[type])
        }
        // The repositories it was given are the component's singletons.
        assertSame(component.userPrefsProvider.get(), homeViewModel.prefs)
    }

    @Test
    fun bootReceiverStartsKeepAliveOnlyOnBoot() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        assertNull(shadowOf(app).nextStartedService)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(KeepAliveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun keepAliveServiceGoesToTheForegroundAndSendsAHeartbeat() {
        val service = Robolectric.buildService(KeepAliveService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        for (i in 0 until 100) {
            if (service.hasActiveHeartbeat) break
            Thread.sleep(20)
        }
        assertTrue(service.hasActiveHeartbeat)
    }
}
