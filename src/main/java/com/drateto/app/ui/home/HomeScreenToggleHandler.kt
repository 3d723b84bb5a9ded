package com.drateto.app.ui.home

import androidx.lifecycle.viewModelScope
import com.drateto.app.ui.HomeViewModel
import kotlinx.coroutines.launch

class HomeScreenToggleHandler(
    private val viewModel: HomeViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Runs in viewModelScope, so the save is tied to the view model's lifetime rather than the
        // composable's.
        viewModel.viewModelScope.launch {
                viewModel.setProtectionEnabled(enabled)
        }
    }
}
