/*
 * On invoke, starts the logout coroutine in the view model's scope, so it is tied to the view
 * model rather than the composable and invoke returns at once.
 */
package com.drateto.app.ui.profile

import androidx.lifecycle.viewModelScope
import com.drateto.app.ui.AuthViewModel
import kotlinx.coroutines.launch
import com.drateto.app.ui.logoutCoroutine

class LogoutAction(private val viewModel: AuthViewModel) : Function0<kotlin.Unit> {
    override fun invoke() {
        viewModel.viewModelScope.launch { logoutCoroutine(viewModel) }
    }
}
