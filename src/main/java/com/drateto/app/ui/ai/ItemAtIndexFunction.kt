package com.drateto.app.ui.ai

import X1.g_2
import X1.v_2

/**
 * Kinds 0 to 3 take the list item at the index and pass it to [source]; any other kind
 * looks the index up in the optional overrides held by [source], then in the array
 * held by [items], and falls back to the default entry.
 */
class ItemAtIndexFunction(
    val kind: Int,
    val source: Any?,
    val items: Any?,
) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? {
        when (kind) {
            0, 1, 2, 3 -> {
                // Unlike the other branch there is no bounds check here, so an index outside the
                // list throws instead of falling back.
                val item = (items as List<*>)[index]
                return (source as (Any?) -> Any?).invoke(item)
            }
            else -> {
                val overrides = source as v_2?
                overrides?.a?.get(index)?.let { return it }
                val values = items as Array<g_2>
                // Negative or too-large indexes fall through to the default entry instead of
                // throwing.
                if (index >= 0 && index <= values.lastIndex) {
                    return values[index]
                }
                return g_2.e
            }
        }
    }
}
