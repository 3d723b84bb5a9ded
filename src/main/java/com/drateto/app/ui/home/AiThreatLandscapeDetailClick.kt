package com.drateto.app.ui.home

class AiThreatLandscapeDetailClick(
        private val onSelect: (Pair<String, String>) -> Unit,
        private val item: RadarFunc
    ) : () -> Unit {
        /**
         * Sends the same label-then-desc pair as a row click.
         */
        override fun invoke() { onSelect(item.label to item.desc) }
    }
