package com.drateto.app.ui.home

import androidx.compose.runtime.MutableState

class AiInputLimitSetter(
    private val state: MutableState<String>
) : (String) -> Unit {
    // 超过 13 个字符的输入不予接受
    override fun invoke(value: String) {
        // A longer value is dropped whole, not cut, so state keeps its previous text.
        if (value.length <= 13) state.value = value
    }
}
