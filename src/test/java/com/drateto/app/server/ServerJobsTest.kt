/*
 * Exercises the server-facing jobs with hand-built collaborators rather than the app component:
 * the cloud risk lookup, the offline database sync worker, the AI share scans and uploads, and
 * website membership activation. Each test wires a Room database and a Retrofit client to the
 * server started by startStandIn. It seeds that server with report calls, then checks what the
 * repositories, worker or view model derive from it. Some tests stop the server midway to check
 * the unreachable case. After every test the database is closed and the server stopped.
 */
package com.drateto.app.server

import com.drateto.app.stopStandIn
import com.drateto.app.startStandIn
import ai.share.model.RiskLevel
import ai.share.repository.AiShareRepositoryImpl
import ai.share.repository.CloudQueryRepositoryImpl
import ai.share.repository.OfflineDbRepositoryImpl
import ai.share.repository.hash
import android.Manifest
import android.app.Application
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import app.screening.AiShareScanner
import app.screening.ContactsScanner
import com.drateto.app.CallGuardApiProvider
import com.drateto.app.data.local.AiSharedEntity
import com.drateto.app.data.local.CallGuardDatabase
import com.drateto.app.data.remote.CallGuardApi
import com.drateto.app.data.remote.ReportRequest
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.UserPrefs
import com.drateto.app.ui.activateMembershipCoroutine
import com.drateto.app.ui.callGuardDataStore
import com.drateto.app.worker.DatabaseSyncWorker
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import detect.AiDetectClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import membership.MembershipRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.drateto.app.provide

@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val server = startStandIn()
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A named, file-backed database; close releases it after each test.
     */
    private val db = Room.databaseBuilder(context, CallGuardDatabase::class.java, "callguard.db").build()

    /**
     * The literal URL goes through CallGuardApiProvider.baseUrl rather than being used as is. The
     * report-then-check assertions rely on this client reaching the server started above.
     */
    private val api = Retrofit.Builder().baseUrl(CallGuardApiProvider.baseUrl("https://callguard.example/"))
        .client(CallGuardApiProvider.provideOkHttp())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build().create(CallGuardApi::class.java)

    @After
    fun close() {
        db.close()
        server.stopStandIn()
    }

    /**
     * Files one report for the hashed number with a fixed device id hash; repeated reports of a
     * number raise the level the tests then read back.
     */
    private fun report(number: String, tag: String) = runBlocking {
        api.report(ReportRequest(encryptedPhoneHash = number.hash(), typeTag = tag, deviceIdHash = "d"))
    }

    @Test
    fun cloudCheckRiskGivesTheReportedLevelAndUnknownWhenDown() = runBlocking {
        val cloud = CloudQueryRepositoryImpl(api)
        // Trace: no report gives UNKNOWN, one fraud report gives MEDIUM, and a second gives HIGH
        // with tag fraud. Once the server is stopped, the lookup returns UNKNOWN rather than
        // throwing.
        assertEquals(RiskLevel.UNKNOWN, cloud.checkRisk("13812340000").riskLevel)
        report("13812340000", "fraud")
        assertEquals(RiskLevel.MEDIUM, cloud.checkRisk("13812340000").riskLevel)
        report("13812340000", "fraud")
        val twice = cloud.checkRisk("13812340000")
        assertEquals(RiskLevel.HIGH, twice.riskLevel)
        assertEquals("fraud", twice.typeTag)
        server.stop()
        assertEquals(RiskLevel.UNKNOWN, cloud.checkRisk("13812340000").riskLevel)
    }

    @Test
    fun syncWorkerStoresTheDeltaAndAsksFromTheNewVersionNextTime() = runBlocking {
        val repository = OfflineDbRepositoryImpl(db.offlineNumberDao(), api)
        // A lambda so each run gets a new worker; the factory passes in the one repository, so
        // both runs write to the same dao.
        val worker = {
            TestListenableWorkerBuilder<DatabaseSyncWorker>(context).setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(c: android.content.Context, name: String, p: WorkerParameters): ListenableWorker =
                    DatabaseSyncWorker(c, p, repository)
            }).build()
        }
        // Two reports before the first sync; the stored version afterwards is 2.
        report("13812341111", "telemarketing")
        report("13812342222", "fraud")
        assertTrue(worker().doWork() is ListenableWorker.Result.Success)
        val first = context.callGuardDataStore.data.first()[DatabaseSyncWorker.OFFLINE_DB_VERSION_KEY]
        assertEquals(2L, first)
        assertEquals("telemarketing", repository.check("13812341111")!!.typeTag)
        // A single fraud report reads back as MEDIUM from the offline table, the same level the
        // cloud lookup gave.
        assertEquals(RiskLevel.MEDIUM, repository.check("13812342222")!!.riskLevel)

        report("13812343333", "fraud")
        // Asked for the delta since the saved version 2, the server returns only the one new
        // entry.
        assertEquals(1, api.getDelta(first!!).newEntries.size)
        worker().doWork()
        // The second run moved the stored version to 3 and added the third number, so it synced
        // from the saved version onward.
        assertEquals(3L, context.callGuardDataStore.data.first()[DatabaseSyncWorker.OFFLINE_DB_VERSION_KEY])
        assertEquals("fraud", repository.check("13812343333")!!.typeTag)
    }

    /**
     * Both scanners share the repository's dao and whitelist dao, so the rows they collect appear
     * in observeShared.
     */
    private fun aiShareRepository(): AiShareRepositoryImpl {
        val dao = db.aiShareDao()
        return AiShareRepositoryImpl(AiShareScanner(context, AiDetectClient(), dao, db.whitelistDao()),
            ContactsScanner(context, dao, db.whitelistDao()), dao, api, UserPrefs(context))
    }

    @Test
    fun callLogScanCollectsRepeatedRiskyAndBlockedNumbersThenUploadsOnce() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALL_LOG)
        val now = System.currentTimeMillis()
        // Call log: 4008901234 twice, 4008905678 and 13800138000 once each. Blocked list:
        // 17012345678. That gives 4 distinct numbers scanned. The repeated 400 number and the
        // blocked number are collected; the two single calls are skipped.
        provide(context, CallLog.AUTHORITY, arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME),
            arrayOf("4008901234", now, 1, null), arrayOf("4008901234", now - 1000, 1, null),
            arrayOf("4008905678", now, 1, null), arrayOf("13800138000", now, 1, null))
        provide(context, BlockedNumberContract.AUTHORITY, arrayOf(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER),
            arrayOf("17012345678"))
        val repository = aiShareRepository()
        val summary = repository.scanAndCollect()
        assertEquals(4, summary.scanned)
        assertEquals(2, summary.collected)
        assertEquals(2, summary.skipped)
        val rows = repository.observeShared().first().associateBy { it.phoneEncrypted }
        assertEquals(setOf("4008901234", "17012345678"), rows.keys)
        // The repeated 400 number is tagged telemarketing; the blocked one keeps the blocked
        // source.
        assertEquals("telemarketing", rows.getValue("4008901234").typeTag)
        assertEquals(AiSharedEntity.SOURCE_BLOCKED, rows.getValue("17012345678").source)
        // A completed scan stores a nonzero last-scan time.
        assertTrue(UserPrefs(context).aiLastScanFlow.first() > 0)

        // A pending row whose phone hash is not a real hash. The upload below accepts the two
        // collected rows, rejects this one and marks it failed.
        db.aiShareDao().upsertAll(listOf(AiSharedEntity("not-a-hash", "x", "x", "other", "x", 0, "call_log",
            AiSharedEntity.STATUS_PENDING, null, null, now + 60_000, 1, now)))
        val upload = repository.uploadPending()
        assertEquals(2, upload.accepted)
        assertEquals(1, upload.rejected)
        val statuses = repository.observeShared().first().associate { it.phoneHash to it.status }
        assertEquals(AiSharedEntity.STATUS_UPLOADED, statuses["4008901234".hash()])
        assertEquals(AiSharedEntity.STATUS_FAILED, statuses["not-a-hash"])
        // The count is 2 although three rows exist, matching the two uploaded rows rather than all
        // of them.
        assertEquals(2, repository.observeSharedCount().first())

        // Marking the bad row uploaded leaves nothing pending. A further upload then accepts none,
        // and the server's personal report count stays the same.
        db.aiShareDao().updateStatus("not-a-hash", AiSharedEntity.STATUS_UPLOADED, now, null)
        val reportsBefore = api.getPersonalStats()["reports"]
        assertEquals(0, repository.uploadPending().accepted)
        assertEquals(reportsBefore, api.getPersonalStats()["reports"])
    }

    @Test
    fun contactsScanCollectsAMarkedContact() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        provide(context, ContactsContract.AUTHORITY, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
            arrayOf("135 1111 2222", "骚扰电话 快递"), arrayOf("13622223333", "张三"))
        val summary = aiShareRepository().scanContactsAndCollect()
        assertEquals(1, summary.scanned)
        assertEquals(1, summary.collected)
        val row = db.aiShareDao().findByPhoneHash("13511112222".hash())!!
        assertEquals(AiSharedEntity.SOURCE_CONTACTS, row.source)
        assertEquals("harassment", row.typeTag)
    }

    @Test
    fun websiteMembershipActivation() = runBlocking {
        // Trace: the first activation stores the membership hash of the number as member id in the
        // profile, and repeating it gives the restore message. The same number with a different
        // password is refused. An empty number gets its own message, and with the server stopped a
        // new number gets the network error.
        val vm = AuthViewModel(UserPrefs(context))
        activateMembershipCoroutine(vm, "13900009999")
        val created = vm.state.value
        assertEquals(MembershipRepository.hash("13900009999"), created.memberId)
        assertEquals("开通成功！会员号已生成", created.message)
        assertEquals(created.memberId, UserPrefs(context).userProfileFlow.first().memberId)

        activateMembershipCoroutine(vm, "13900009999")
        assertEquals("已恢复您的会员登录", vm.state.value.message)

        // Replacing the state with another password makes the same number a conflict rather than a
        // restore.
        vm.mutableState.value = AuthViewModel.MembershipState(password = "another-one")
        activateMembershipCoroutine(vm, "13900009999")
        assertTrue(vm.state.value.message!!.startsWith("该手机号已开通会员"))

        activateMembershipCoroutine(vm, "")
        assertEquals("手机号不能为空", vm.state.value.message)
        server.stop()
        activateMembershipCoroutine(vm, "13900008888")
        assertEquals("网络连接失败，请检查网络后重试", vm.state.value.message)
    }
}
