package com.drateto.app.ui.home

import androidx.compose.runtime.MutableState

class HomeScreenPairStateSetter(
    private val state: MutableState<Pair<String, String>?>
) : (Pair<String, String>) -> Unit {
    override fun invoke(value: Pair<String, String>) {
        // Always stores a non-null pair, replacing any previous selection.
        state.value = value
    }
}
