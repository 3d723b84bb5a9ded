package com.drateto.app.data

import ai.share.model.RiskLevel
import ai.share.repository.BlacklistRepositoryImpl
import ai.share.repository.CallLogRepositoryImpl
import ai.share.repository.OfflineDbRepositoryImpl
import ai.share.repository.WhitelistRepositoryImpl
import ai.share.repository.hash
import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.drateto.app.data.local.CallGuardDatabase
import com.drateto.app.data.local.CallLogEntity
import com.drateto.app.data.local.OfflineNumberEntity
import com.drateto.app.ui.AiLastScanUpdate
import com.drateto.app.ui.InterceptModeUpdate
import com.drateto.app.ui.LoginPrefsUpdate
import com.drateto.app.ui.LogoutPrefsUpdate
import com.drateto.app.ui.MembershipUpdate
import com.drateto.app.ui.ProtectionEnabledUpdate
import com.drateto.app.ui.ScreeningMode
import com.drateto.app.ui.UserPrefs
import com.drateto.app.ui.VipLevel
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.databaseBuilder(context, CallGuardDatabase::class.java, "callguard.db")
        .addMigrations(CallGuardDatabase.MIGRATION_1_2, CallGuardDatabase.MIGRATION_2_3)
        .fallbackToDestructiveMigration()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun blacklistAddLookupRemove() = runBlocking {
        val repo = BlacklistRepositoryImpl(db.blacklistDao())
        assertNull(repo.lookupNumber("13900001111"))
        repo.addNumber("13900001111")
        assertEquals(RiskLevel.HIGH, repo.lookupNumber("13900001111")!!.riskLevel)
        assertEquals("13900001111", repo.observeBlacklist().first().single().phoneEncrypted)
        repo.removeNumber("13900001111")
        assertNull(repo.lookupNumber("13900001111"))
    }

    @Test
    fun whitelistAddCheckRemove() = runBlocking {
        val repo = WhitelistRepositoryImpl(db.whitelistDao())
        repo.add("13700002222")
        assertTrue(repo.isWhitelisted("13700002222"))
        assertFalse(repo.isWhitelisted("13700002223"))
        repo.remove("13700002222")
        assertFalse(repo.isWhitelisted("13700002222"))
    }

    @Test
    fun callLogNewestFirstLimitedAndCleared() = runBlocking {
        val repo = CallLogRepositoryImpl(db.callLogDao())
        repo.insertAll((1..3).map {
            CallLogEntity(phoneHash = "h$it", phoneEncrypted = "n$it", riskLevel = it, action = "reject",
                source = "test", durationMs = null, timestamp = it * 1000L)
        })
        assertEquals(listOf("n3", "n2"), repo.observeRecent(2).first().map { it.phoneEncrypted })
        repo.clearAll()
        assertTrue(repo.observeRecent(10).first().isEmpty())
    }

    @Test
    fun offlineNumbersFoundWithRiskAndTag() = runBlocking {
        db.offlineNumberDao().insertAll(listOf(
            OfflineNumberEntity(phoneHash = "95000001".hash(), riskLevel = 4, typeTag = "fraud", locationCode = null, updatedAt = 1),
            OfflineNumberEntity(phoneHash = "95000002".hash(), riskLevel = 9, typeTag = null, locationCode = null, updatedAt = 1),
        ))
        val repo = OfflineDbRepositoryImpl(db.offlineNumberDao(), api = unusedApi())
        val hit = repo.check("95000001")!!
        assertEquals(RiskLevel.HIGH, hit.riskLevel)
        assertEquals("fraud", hit.typeTag)
        assertEquals(RiskLevel.UNKNOWN, repo.check("95000002")!!.riskLevel)
        assertNull(repo.check("95000003"))
    }

    @Test
    fun preferenceFlowsReadWhatWritersStore() = runBlocking {
        val store = context.callGuardDataStore
        store.edit { it.clear() }
        val prefs = UserPrefs(context)
        assertFalse(prefs.protectionEnabledFlow.first())
        assertEquals(ScreeningMode.SMART, prefs.interceptModeFlow.first())
        assertNull(prefs.rawInterceptMode())
        val empty = prefs.userProfileFlow.first()
        assertEquals(VipLevel.FREE, empty.vipLevel)
        assertEquals("", empty.memberId)
        assertEquals(0L, prefs.aiLastScanFlow.first())

        store.edit { ProtectionEnabledUpdate(true)(it) }
        store.edit { InterceptModeUpdate(ScreeningMode.ANTI_FRAUD)(it) }
        store.edit { LoginPrefsUpdate("139****1234", "13911111234", "Ann", "A")(it) }
        store.edit { MembershipUpdate("M-1", "pw")(it) }
        store.edit { AiLastScanUpdate(42L)(it) }
        assertTrue(prefs.protectionEnabledFlow.first())
        assertEquals(ScreeningMode.ANTI_FRAUD, prefs.interceptModeFlow.first())
        assertEquals("anti_fraud", prefs.rawInterceptMode())
        val user = prefs.userProfileFlow.first()
        assertEquals("139****1234", user.phone)
        assertEquals("13911111234", user.phoneRaw)
        assertEquals("Ann", user.nickname)
        assertTrue(user.isLoggedIn)
        assertEquals(VipLevel.VIP, user.vipLevel)
        assertEquals("M-1", user.memberId)
        assertEquals(42L, prefs.aiLastScanFlow.first())

        store.edit { LogoutPrefsUpdate()(it) }
        assertFalse(prefs.userProfileFlow.first().isLoggedIn)
    }

    private fun unusedApi() = java.lang.reflect.Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(com.drateto.app.data.remote.CallGuardApi::class.java)
    ) { _, _, _ -> throw UnsupportedOperationException() } as com.drateto.app.data.remote.CallGuardApi
}
