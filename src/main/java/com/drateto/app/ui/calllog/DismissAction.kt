/*
 * Click handler that hides the dialog by setting the shared visibility state to false.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

class DismissAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
    }
}
