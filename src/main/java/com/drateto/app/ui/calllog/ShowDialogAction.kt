/*
 * Click handler that shows the dialog by setting the shared visibility state to true.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

class ShowDialogAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = true
    }
}
