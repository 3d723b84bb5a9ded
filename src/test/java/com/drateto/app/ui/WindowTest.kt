/*
 * Robolectric UI tests that drive the app's Compose screens through helpers inherited from
 * AppUiTest. They check both what is displayed and what is stored in the user preferences, read
 * back through component.userPrefsProvider. They cover logging out and back in, the protection
 * switch and intercept mode, today's count after CallScreeningServiceImpl screens a call, the AI
 * number check and a threat item's detail dialog. Screens update asynchronously, so the steps wait
 * for a text or a condition before asserting.
 */
package com.drateto.app.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.drateto.app.screening.CallScreeningServiceImpl
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.CallDetailsBuilder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WindowTest : AppUiTest() {

    @Test
    fun logoutThenLoginAgainWithAShortNumberRefused() {
        tab("我的")
        compose.onNodeWithContentDescription("退出登录").performClick()
        waitForText("登录")
        // A three-digit number must be refused: after the click, the login form with its phone
        // field is still shown. Only the 11-digit number that follows gets past it.
        compose.onNodeWithText("手机号码").performTextReplacement("123")
        compose.onNodeWithText("登录").performClick()
        waitForText("登录")
        compose.onNodeWithText("手机号码").assertIsDisplayed()

        compose.onNodeWithText("手机号码").performTextReplacement("13912345678")
        compose.onNodeWithText("昵称").performTextReplacement("Ann")
        compose.onNodeWithText("登录").performClick()
        waitForText("来电防护")
        val user = runBlocking { component.userPrefsProvider.get().userProfileFlow.first() }
        // The stored phone is masked. Of 13912345678, only the first three digits, 139, and the
        // last four, 5678, are kept around four stars.
        assertEquals("139****5678", user.phone)
        assertEquals("Ann", user.nickname)
        tab("统计")
        waitForText("数据统计")
        tab("记录")
        waitForText("拦截记录")
    }

    @Test
    fun switchAndModeAreStoredAsTheServiceReadsThem() {
        val prefs = component.userPrefsProvider.get()
        // Taken to be the protection switch, so the home screen must hold exactly one toggleable
        // node.
        compose.onNode(isToggleable()).performClick()
        waitForText("防护已开启")
        assertEquals(true, runBlocking { prefs.protectionEnabledFlow.first() })
        compose.onNodeWithText("严格").performClick()
        waitUntil { compose.onNode(hasText("严格") and isSelected()).exists() }
        // Pins the stored strings strict and contacts_only rather than the labels 严格 and 仅联系人
        // shown on the chips.
        assertEquals("strict", runBlocking { prefs.rawInterceptMode() })
        compose.onNodeWithText("仅联系人").performClick()
        waitUntil { compose.onNode(hasText("仅联系人") and isSelected()).exists() }
        assertEquals("contacts_only", runBlocking { prefs.rawInterceptMode() })
    }

    @Test
    fun todaysCountRisesWhenARejectedCallIsLogged() {
        // Three nodes read 0 before any call is screened; the test expects one of them to become
        // today's count.
        assertEquals(3, compose.onAllNodesWithText("0").fetchSemanticsNodes().size)
        // The service is created directly through Robolectric rather than by the telephony system.
        // onScreenCall is then called by hand with only a tel: handle set.
        val service = Robolectric.buildService(CallScreeningServiceImpl::class.java).create().get()
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", "17012345678", null)).build())
        waitForText("1")
        // After the call from 17012345678, one of the three zeros has turned into 1, leaving two.
        assertEquals(2, compose.onAllNodesWithText("0").fetchSemanticsNodes().size)
    }

    @Test
    fun aiNumberCheckShowsItsResult() {
        compose.onNodeWithText("AI 号码检测").performClick()
        compose.onNodeWithText("输入电话号码").performTextReplacement("4008901234")
        compose.onNodeWithText("开始 AI 识别").performClick()
        // 4008901234 is expected to come back as 广告营销 with score 45, and its reason is shown as a
        // separate line below.
        waitForText("广告营销 · AI 评分 45")
        compose.onNodeWithText("依据：企业外呼号码").assertIsDisplayed()
    }

    @Test
    fun threatLandscapeItemOpensItsText() {
        // The item may start off screen, so it is scrolled into view before the click.
        scrollTo("冒充客服")
        compose.onNodeWithText("冒充客服").performClick()
        waitForText("冒充电商", substring = true)
        compose.onNodeWithText("知道了").performClick()
        // The dialog counts as closed once no node contains 冒充电商.
        waitUntil { compose.onAllNodesWithText("冒充电商", substring = true).fetchSemanticsNodes().isEmpty() }
    }
}
