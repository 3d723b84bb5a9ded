package com.drateto.app.ui.home

import com.drateto.app.ui.ai.AiShareViewModel

class HomeScreenAiRefreshRef(
    private val viewModel: AiShareViewModel
) : () -> Unit {
    override fun invoke() {
        // Each call starts a new scan; repeated taps are not filtered here.
        viewModel.scanContactsAndUpload()
    }
}
