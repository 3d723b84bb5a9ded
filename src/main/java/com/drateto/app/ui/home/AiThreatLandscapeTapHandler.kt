package com.drateto.app.ui.home

class AiThreatLandscapeTapHandler(
    private val onSelect: (Pair<String, String>) -> Unit,
    private val first: String,
    private val second: String
) : () -> Unit {
        override fun invoke() {
        // Passes first and second as one pair, in that order.
        onSelect(first to second)
    }
}
