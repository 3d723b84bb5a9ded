/*
 * Click handler that writes its fixed filter into the shared selected-filter state whenever it is
 * invoked.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

class SetFilterAction(
    private val filter: CallLogFilter,
    private val selectedFilter: MutableState<CallLogFilter>
) : () -> Unit {
    override fun invoke() {
        selectedFilter.value = filter
    }
}
