/*
 * Click handler that starts clearing every log in the view model's coroutine scope and then hides
 * the dialog.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.drateto.app.ui.CallLogViewModel
import com.drateto.app.ui.clearAllLogsCoroutine
import kotlinx.coroutines.launch

class ClearAndHideAction(
    private val viewModel: CallLogViewModel,
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { clearAllLogsCoroutine(viewModel.callLogRepository) }
        // This runs as soon as launch returns, so the dialog closes without waiting for the clear
        // to finish.
        dialogVisible.value = false
    }
}
