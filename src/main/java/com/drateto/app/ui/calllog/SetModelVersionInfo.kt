/*
 * Sets the shared info state to the title and explanation text for the model version entry.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

/**
 * 显示「模型版本」的说明。
 */
class SetModelVersionInfo(
    private val info: MutableState<Pair<String, String>>,
) : Function0<Unit> {
    override fun invoke() {
        info.value = Pair(
            "模型版本",
            "当前端侧 AI 模型的版本号，随云端威胁库更新持续迭代，识别能力不断增强。",
        )
    }
}
