/*
 * Drives the AI share and profile screens of the running MainActivity through the Compose rule
 * inherited from AppUiTest. It checks what the UI shows against seeded content providers, the
 * server and the screening service. Tests pick a tab by its label, act on nodes by text or content
 * description, and wait for the expected text. The list tests cross-check each change by screening
 * a call with a fresh CallScreeningServiceImpl and reading the source of the newest log row. The
 * trial and membership tests first write login data into the DataStore, so the profile tab opens
 * as a signed-in user.
 */
package com.drateto.app.ui

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import com.drateto.app.data.local.CallLogEntity
import com.drateto.app.provide
import com.drateto.app.screening.CallScreeningServiceImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import membership.MembershipRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.CallDetailsBuilder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiShareProfileTest : AppUiTest() {

    @Test
    fun permissionBannersWhileAPermissionIsMissing() {
        // No permissions are granted here, so both permission banners are shown.
        tab("AI共享")
        waitForText("需要通讯录权限，才能扫描您标注过的骚扰号码")
        compose.onNodeWithText("需要通话记录权限，才能识别多次来电的可疑号码").assertExists()
    }

    @Test
    fun bothScansCollectAndUploadAgainstTheStandIn() {
        // With both permissions granted, the banners' grant button is absent, as checked below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)
        val now = System.currentTimeMillis()
        // Three call log rows over two numbers plus one blocked number give 3 scanned and 2
        // collected, both uploaded; the list count goes from 0 to 2.
        provide(app, CallLog.AUTHORITY, arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME),
            arrayOf("4008901234", now, 1, null), arrayOf("4008901234", now - 1000, 1, null), arrayOf("13800138000", now, 1, null))
        provide(app, BlockedNumberContract.AUTHORITY, arrayOf(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER),
            arrayOf("17012345678"))
        provide(app, ContactsContract.AUTHORITY, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
            arrayOf("13511112222", "骚扰电话 快递"))
        tab("AI共享")
        waitForText("已识别号码（0）")
        assertEquals(0, compose.onAllNodesWithText("去授权").fetchSemanticsNodes().size)

        compose.onNodeWithText("扫描通话记录并共享").performClick()
        waitForText("扫描 3 个号码，AI 识别 2 条待共享，已上传共享 2 条")
        waitForText("已识别号码（2）")
        // Rows show masked numbers, such as the 400 number with three stars and an 11-digit mobile
        // with four.
        compose.onNodeWithText("400***1234").assertExists()

        compose.onNodeWithText("扫描通讯录标注号码").performClick()
        waitForText("通讯录扫描 1 个标注联系人，识别 1 条骚扰记录，已上传共享 1 条")
        // The contact scan adds one more row, bringing the list to 3.
        waitForText("已识别号码（3）")
        compose.onNodeWithText("135****2222").assertExists()
    }

    private fun screen(number: String): CallLogEntity {
        // A new service per call, so it reads the blacklist and whitelist as the UI has just left
        // them.
        val service = Robolectric.buildService(CallScreeningServiceImpl::class.java).create().get()
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build())
        val logs = component.callLogRepositoryImplProvider.get()
        var row: CallLogEntity? = null
        // Waits until the newest row belongs to this number, then clears the log so the next
        // screening cannot match a stale row.
        waitUntil { row = runBlocking { logs.observeRecent(1).first().firstOrNull() }; row?.phoneEncrypted == number }
        runBlocking { logs.clearAll() }
        return row!!
    }

    /** Waits until the profile list holds [text], scrolling it into view. */
    private fun waitForRow(text: String) = waitUntil { runCatching { scrollTo(text) }.isSuccess }

    private fun addNumber(number: String) {
        compose.onNodeWithContentDescription("添加号码").performClick()
        compose.onAllNodesWithText("电话号码")[1].performTextReplacement(number)
        compose.onNodeWithText("添加").performClick()
        // Waiting for the row makes sure the add has landed before the service is asked.
        waitForRow(number)
    }

    @Test
    fun blacklistAndWhitelistAddRemoveAsTheServiceSeesThem() {
        tab("我的")
        waitForRow("黑名单为空")
        addNumber("13811112222")
        // The number added in the UI is rejected from the local blacklist.
        assertEquals("local_blacklist", screen("13811112222").source)
        scrollTo("白名单")
        compose.onNodeWithText("白名单").performClick()
        addNumber("13833334444")
        assertEquals("whitelist", screen("13833334444").source)

        // Invokes OnClick through semantics rather than a touch; only one whitelist entry exists,
        // so a single node matches.
        compose.onNodeWithContentDescription("删除").performSemanticsAction(SemanticsActions.OnClick)
        waitForRow("白名单为空")
        scrollTo("黑名单")
        compose.onNodeWithText("黑名单").performClick()
        waitForRow("13811112222")
        // The first delete node removes the only blacklist entry.
        compose.onAllNodesWithContentDescription("删除")[0].performSemanticsAction(SemanticsActions.OnClick)
        waitForRow("黑名单为空")
        // With both lists empty, both numbers fall through to the AI fallback.
        assertEquals("ai_engine_fallback", screen("13811112222").source)
        assertEquals("ai_engine_fallback", screen("13833334444").source)
    }

    @Test
    fun anExpiredTrialShowsTheFreeLevelAndTheUpsell() {
        runBlocking {
            app.callGuardDataStore.edit {
                // A login record plus a VIP expiry 24 hours in the past; the activity is recreated
                // so the profile reads them on start.
                LoginPrefsUpdate("139****8888", "13900008888", "Ann", "🛡️")(it)
                it[USER_VIP_EXPIRE_KEY] = System.currentTimeMillis() - 24 * 3600 * 1000L
            }
        }
        compose.activityRule.scenario.recreate()
        tab("我的")
        waitForText("免费版")
        compose.onNodeWithText("开通 AI 尊享版 · 无限识别").assertExists()
    }

    @Test
    fun websiteMembershipActivationCopyAndLogout() {
        runBlocking { app.callGuardDataStore.edit { LoginPrefsUpdate("139****8888", "13900008888", "Ann", "🛡️")(it) } }
        tab("我的")
        waitForText("一键开通网站会员")
        compose.onNodeWithText("一键开通网站会员").performClick()
        // Computed with the same MembershipRepository.hash the activation uses.
        val memberId = MembershipRepository.hash("13900008888")
        waitForText("会员号：$memberId")
        compose.onNodeWithText("开通成功！会员号已生成").assertExists()
        compose.onNodeWithText("复制").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clipboard holds the member id followed by the password label.
        assertEquals(true, clip.startsWith("会员号:$memberId  密码:"))

        // Logging out returns to the screen showing the login text.
        compose.onNodeWithContentDescription("退出登录").performClick()
        waitForText("登录")
    }
}
