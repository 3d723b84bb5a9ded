/*
 * Click handler that writes false into the shared dialog visibility state, which hides the dialog.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

class HideDialogAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
    }
}
