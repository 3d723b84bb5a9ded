/*
 * Click handler that calls the view model's generateDemoLogs each time it is invoked.
 */
package com.drateto.app.ui.calllog

import com.drateto.app.ui.CallLogViewModel

class ClearRecordsAction(
    private val viewModel: CallLogViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.generateDemoLogs()
    }
}
