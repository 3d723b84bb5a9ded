package com.drateto.app.ui.home

import androidx.compose.runtime.MutableState

class HomeScreenSetTrueAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This action only ever sets true and never clears the flag.
        state.value = true
    }
}
