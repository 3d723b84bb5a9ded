package com.drateto.app.ui.home

class AiThreatLandscapeItemClick(
    private val onSelect: (Pair<String, String>) -> Unit,
    private val item: RadarFunc
) : () -> Unit {
        override fun invoke() {
        // The pair is label then desc; icon and color are not passed.
        onSelect(item.label to item.desc)
    }

}
