/*
 * Overwrites the shared info state with the title and explanation text for the today-blocked
 * entry.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

/**
 * 显示「今日拦截」的说明。
 */
class SetTodayBlockedInfo(
    private val info: MutableState<Pair<String, String>>,
) : Function0<Unit> {
    override fun invoke() {
        info.value = Pair(
            "今日拦截",
            "统计今日成功拦截的骚扰、诈骗来电数量，拦截详情可在「拦截记录」中逐条查看。",
        )
    }
}
