package com.drateto.app.ui.home

import com.drateto.app.ui.ai.AiShareViewModel

class HomeScreenAiClearResult(
    private val viewModel: AiShareViewModel
) : () -> Unit {
        /**
         * Only clears statusMessage; no other view model state changes here.
         */
        override fun invoke() { viewModel.statusMessage.value = null }  }
