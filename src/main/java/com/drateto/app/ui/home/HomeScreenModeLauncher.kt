package com.drateto.app.ui.home

import androidx.lifecycle.viewModelScope
import com.drateto.app.ui.ScreeningMode
import com.drateto.app.ui.HomeViewModel
import kotlinx.coroutines.launch

class HomeScreenModeLauncher(
    private val viewModel: HomeViewModel,
    private val mode: ScreeningMode
) : () -> Unit {
    override fun invoke() {
        // The mode is fixed at construction, so each category needs its own instance.
        viewModel.viewModelScope.launch { viewModel.setInterceptMode(mode) }
    }
}
