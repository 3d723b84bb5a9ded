/*
 * Replaces the shared info pair with the title and explanatory text for the risk recognition
 * entry.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

/**
 * 显示「风险识别」的说明。
 */
class SetRiskRecognitionInfo(
    private val info: MutableState<Pair<String, String>>,
) : Function0<Unit> {
    override fun invoke() {
        info.value = Pair(
            "风险识别",
            "对每通来电实时评分，综合号码特征、语音行为与云端情报，给出 0~100 的风险分，风险越高越优先拦截。",
        )
    }
}
