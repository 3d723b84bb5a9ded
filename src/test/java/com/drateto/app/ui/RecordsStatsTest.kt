/*
 * Checks the records and statistics tabs against call log rows that are inserted through the app's
 * repository or produced by the demo button. Rows made by log carry the number as both hash and
 * encrypted value, risk 4 and source test. The tests compare screen positions, apply the filter,
 * and clear the records through the confirm dialog. They also run the AI detect dialog on the
 * advanced clock and read the computed percentage.
 */
package com.drateto.app.ui

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.drateto.app.data.local.CallLogEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordsStatsTest : AppUiTest() {

    /**
     * ageMs back-dates the timestamp, so a larger age makes an older row.
     */
    private fun log(number: String, action: String, label: String, ageMs: Long) = CallLogEntity(
        phoneHash = number, phoneEncrypted = number, riskLevel = 4, action = action, source = "test",
        durationMs = 10, timestamp = System.currentTimeMillis() - ageMs, typeTag = label,
    )

    /**
     * Top of the node's bounds in the root; a smaller value is higher on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun recordsNewestFirstWithLabelsAndTheFilter() {
        runBlocking {
            component.callLogRepositoryImplProvider.get().insertAll(listOf(
                log("13800001111", "reject", "诈骗电话", 60_000), log("13900002222", "allow", "白名单联系人", 0),
            ))
        }
        tab("记录")
        waitForText("138****1111")
        // The row inserted now sits above the one a minute old, so the list is newest first.
        assertTrue(top("139****2222") < top("138****1111"))
        compose.onNodeWithText("诈骗电话").assertExists()
        // Clicking the first node with this text filters the list to allowed calls, removing the
        // rejected number.
        compose.onAllNodesWithText("已放行")[0].performClick()
        waitUntil { compose.onAllNodesWithText("138****1111").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("139****2222").assertExists()
    }

    @Test
    fun demoRecordsThenClearAllThroughTheDialog() {
        tab("记录")
        waitForText("AI 模拟拦截演示")
        compose.onNodeWithText("AI 模拟拦截演示").performClick()
        waitForText("951****9876")
        compose.onNodeWithText("400***1234").assertExists()

        compose.onNodeWithContentDescription("清空记录").performClick()
        // Cancel keeps the records; only confirming clears them.
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("951****9876").assertExists()
        compose.onNodeWithContentDescription("清空记录").performClick()
        compose.onNodeWithText("清空").performClick()
        waitForText("暂无拦截记录", substring = true)
        assertEquals(0, compose.onAllNodesWithText("951****9876").fetchSemanticsNodes().size)
    }

    @Test
    fun aiDetectDialogNeedsSevenDigitsAndShowsTheResultCard() {
        tab("记录")
        compose.onNodeWithText("AI 检测").performClick()
        // Six digits is short of the seven the test needs; after the 700 ms advance no score
        // appears.
        compose.onNodeWithText("输入电话号码").performTextReplacement("123456")
        compose.onNodeWithText("开始 AI 检测").performClick()
        advance(700)
        assertEquals(0, compose.onAllNodesWithText("AI 评分", substring = true).fetchSemanticsNodes().size)

        // Ten digits gives a score of 45, the marketing label and its reason.
        compose.onNodeWithText("输入电话号码").performTextReplacement("4008901234")
        compose.onNodeWithText("开始 AI 检测").performClick()
        advance(700)
        waitForText("AI 评分：45 / 100")
        compose.onNodeWithText("广告营销").assertExists()
        compose.onNodeWithText("依据：企业外呼号码").assertExists()
    }

    @Test
    fun statsFiguresMatchTheRecords() {
        runBlocking {
            component.callLogRepositoryImplProvider.get().insertAll(listOf(
                log("13800001111", "reject", "诈骗电话", 0), log("13800001112", "reject", "骚扰电话", 0),
                log("13900002222", "allow", "正常号码", 0),
            ))
        }
        tab("统计")
        waitForText("数据统计")
        // Two rejects out of three rows show as 66%, so the ratio is truncated rather than rounded
        // to 67.
        waitForText("66%")
        // The total count of three inserted rows.
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithText("说明").assertExists()
    }
}
