/*
 * Drives the call screening service under Robolectric through each decision source and checks two
 * results: the CallResponse it hands the system and the call_log row it writes. Each test first
 * sets up state through the app's generated component, using its repositories, database and API
 * client. screen then builds a fresh service with the chosen mode written to the DataStore, hands
 * it one call, and polls until the response appears, plus the newest log row when one is expected.
 * The server started at construction answers cloud and report calls and is stopped after every
 * test; one test stops it early to force the fallback path.
 */
package com.drateto.app.screening

import com.drateto.app.stopStandIn
import com.drateto.app.startStandIn
import ai.share.repository.hash
import android.net.Uri
import com.drateto.app.AppComponentImpl
import com.drateto.app.CallGuardApp
import android.telecom.CallScreeningService.CallResponse
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.drateto.app.data.local.CallLogEntity
import com.drateto.app.data.local.OfflineNumberEntity
import com.drateto.app.data.remote.ReportRequest
import com.drateto.app.ui.InterceptModeUpdate
import com.drateto.app.ui.ScreeningMode
import com.drateto.app.ui.callGuardDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder

@RunWith(RobolectricTestRunner::class)
class CallScreeningServiceTest {
    /**
     * Started as the first field, before the application component and its providers below are
     * read.
     */
    private val server = startStandIn()

    private val app: CallGuardApp = ApplicationProvider.getApplicationContext()
    /**
     * Cast to the concrete generated component so tests can reach its providers directly.
     */
    private val component = app.generatedComponent() as AppComponentImpl
    private val db = component.callGuardDatabaseProvider.get()
    private val api = component.provideCallGuardApiProvider.get()

    @After
    fun close() {
        server.stopStandIn()
    }

    /**
     * The mode is written through InterceptModeUpdate before the warm-up reads, so the preference
     * read below already sees the new mode.
     */
    private fun service(mode: ScreeningMode) = Robolectric.buildService(CallScreeningServiceImpl::class.java).create().get().also {
        runBlocking {
            app.callGuardDataStore.edit { p -> InterceptModeUpdate(mode)(p) }
            // warm the paths that the 180 ms budget covers, as a running app has
            it.userPrefs.rawInterceptMode()
            // The result is discarded; only the cost of the first call matters here.
            it.cloudQueryRepository.checkRisk("0")
            db.callLogDao().observeRecent(1).first()
        }
    }

    /** Screens one call as the system does and waits for the response and its call_log row. */
    private fun screen(number: String, mode: ScreeningMode = ScreeningMode.SMART, logged: Boolean = true): Pair<CallResponse, CallLogEntity?> {
        // A new service per call, so lastRespondToCallInput belongs to this screening only.
        val service = service(mode)
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build())
        var row: CallLogEntity? = null
        // The service answers and logs asynchronously, so this polls up to 250 times with 20 ms
        // sleeps, about five seconds in all.
        for (i in 0 until 250) {
            // Only the newest row is read, so a test that screens twice must clear the table in
            // between, or the loop would stop on the earlier row.
            row = runBlocking { db.callLogDao().observeRecent(1).first().firstOrNull() }
            // With logged false, the response alone ends the wait; with logged true, the loop also
            // needs a row. If time runs out, get throws when no response came, while row may stay
            // null.
            if (shadowOf(service).lastRespondToCallInput.isPresent && (row != null || !logged)) break
            Thread.sleep(20)
        }
        return shadowOf(service).lastRespondToCallInput.get().callResponse to row
    }

    /**
     * A rejection must both disallow and reject the call, yet still let the system log it and
     * notify.
     */
    private fun assertRejected(response: CallResponse) {
        assertTrue(response.disallowCall)
        assertTrue(response.rejectCall)
        assertFalse(response.skipCallLog)
        assertFalse(response.skipNotification)
    }

    /**
     * Allowed calls are checked only for not being disallowed or rejected; the skip flags are not
     * checked.
     */
    private fun assertAllowed(response: CallResponse) {
        assertFalse(response.disallowCall)
        assertFalse(response.rejectCall)
    }

    @Test
    fun whitelistedNumberIsAllowedEvenInContactsOnlyMode() {
        // The whitelist entry outranks CONTACTS_ONLY, which the next test shows rejecting any
        // other number.
        runBlocking { component.whitelistRepositoryImplProvider.get().add("13912345678") }
        val (response, row) = screen("13912345678", ScreeningMode.CONTACTS_ONLY)
        assertAllowed(response)
        assertEquals("whitelist", row!!.source)
        assertEquals("allow", row.action)
        assertEquals("13912345678".hash(), row.phoneHash)
        assertEquals("白名单联系人", row.typeTag)
    }

    @Test
    fun contactsOnlyModeRejectsOtherNumbers() {
        val (response, row) = screen("13911112222", ScreeningMode.CONTACTS_ONLY)
        assertRejected(response)
        assertEquals("contacts_only", row!!.source)
        assertEquals("reject", row.action)
    }

    @Test
    fun prefixRuleRejectsWithCategoryLabel() {
        // Given with a country code and spaces; the stored phoneEncrypted shows the number was
        // reduced to 17012345678 before logging.
        val (response, row) = screen("+86 170 1234 5678")
        assertRejected(response)
        assertEquals("prefix_rule", row!!.source)
        assertEquals("骚扰电话", row.typeTag)
        assertEquals("17012345678", row.phoneEncrypted)
    }

    @Test
    fun blacklistedNumberIsRejected() {
        runBlocking { component.blacklistRepositoryImplProvider.get().addNumber("13800001111") }
        val (response, row) = screen("13800001111")
        assertRejected(response)
        assertEquals("local_blacklist", row!!.source)
        // A blacklist hit is logged at risk level 4.
        assertEquals(4, row.riskLevel)
    }

    @Test
    fun offlineDbHitIsRejectedOnlyWhereTheModeRejectsItsRisk() {
        runBlocking {
            // An offline entry at risk 3 tagged fraud; the row shows the tag mapped to the label
            // asserted below.
            db.offlineNumberDao().insertAll(listOf(OfflineNumberEntity(phoneHash = "13900002222".hash(), riskLevel = 3,
                typeTag = "fraud", locationCode = null, updatedAt = 1)))
        }
        val (response, row) = screen("13900002222", ScreeningMode.ANTI_FRAUD)
        assertRejected(response)
        assertEquals("offline_db", row!!.source)
        assertEquals("诈骗电话", row.typeTag)

        // Cleared so the second screen's poll cannot stop on the row from the first screening.
        runBlocking { db.callLogDao().deleteAll() }
        // The same risk-3 entry passes in SMART, and the source shows the decision fell through to
        // the AI fallback.
        val (smart, passed) = screen("13900002222", ScreeningMode.SMART)
        assertAllowed(smart)
        assertEquals("ai_engine_fallback", passed!!.source)
    }

    @Test
    fun aiVerdictRejectsAMarketingNumberInAntiFraudMode() {
        // No local data exists for this number, so the AI engine decides: risk 3 and a tag
        // beginning with the marketing label.
        val (response, row) = screen("4008901234", ScreeningMode.ANTI_FRAUD)
        assertRejected(response)
        assertEquals("ai_engine", row!!.source)
        assertEquals(3, row.riskLevel)
        assertTrue(row.typeTag!!.startsWith("广告营销"))
    }

    @Test
    fun unreachableCloudFallsBackToTheAiResultAndAllows() {
        // With the server down the cloud lookup fails; even STRICT then allows, with the AI
        // fallback at risk 1 and a zero score in the tag.
        server.stop()
        val (response, row) = screen("13566667777", ScreeningMode.STRICT)
        assertAllowed(response)
        assertEquals("ai_engine_fallback", row!!.source)
        assertEquals(1, row.riskLevel)
        assertEquals("正常号码·AI 0分", row.typeTag)
    }

    @Test
    fun cloudAnswerDecidesAnUnlistedNumber() {
        // Two fraud reports for this hash, sent through the same API client, lift the cloud answer
        // to the level asserted below.
        runBlocking { repeat(2) { api.report(ReportRequest("13522223333".hash(), "fraud", null, "d")) } }
        val (response, row) = screen("13522223333")
        assertRejected(response)
        assertEquals("cloud", row!!.source)
        assertEquals(4, row.riskLevel)
        assertEquals("诈骗电话", row.typeTag)
    }

    @Test
    fun blankOrInvalidNumberIsAllowedWithoutALogRow() {
        // Both an empty number and one with letters are allowed with no log row; logged = false
        // lets screen stop once the response exists.
        for (number in listOf("", "12ab")) {
            val (response, row) = screen(number, logged = false)
            assertAllowed(response)
            assertNull(row)
        }
    }
}
