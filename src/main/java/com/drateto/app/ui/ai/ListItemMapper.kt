package com.drateto.app.ui.ai

import com.drateto.app.data.local.AiSharedEntity

// Maps a list index to the key produced for the item at that index
class ListItemMapper<T, R>(
    private val keyFunction: (T) -> R,
    private val items: List<T>,
    private val mode: Int
) : (Int) -> R {
    /**
     * Every mode yields the key of the entity at index. The index must lie within items, or the
     * lookup throws.
     */
    override fun invoke(index: Int) = when(mode) {
        0 -> keyFunction(items[index])
        1 -> keyFunction(items[index])
        2 -> keyFunction(items[index])
        else -> keyFunction(items[index])
    }

}
