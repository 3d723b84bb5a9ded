/*
 * Starts website membership activation for the signed-in phone number, or posts a message asking
 * the user to bind a phone first when that number is blank.
 */
package com.drateto.app.ui.profile

import androidx.lifecycle.viewModelScope
import com.drateto.app.ui.activateMembershipCoroutine
import com.drateto.app.ui.AuthViewModel
import kotlinx.coroutines.launch

class WebsiteMemberPurchaseAction(private val viewModel: AuthViewModel) : Function0<kotlin.Unit> {
    override fun invoke() {
        val phone = viewModel.authState.value.phoneRaw
        val blank = phone.isBlank()
        val flow = viewModel.mutableState
        if (blank) {
            flow.value = flow.value.copy(
                message = "请先在登录页绑定手机号，再开通网站会员",
            )
        } else {
            // The activating flag is set and any old message is cleared before the coroutine
            // launches, so the button label switches right away.
            flow.value = flow.value.copy(activating = true, message = null)
            viewModel.viewModelScope.launch { activateMembershipCoroutine(viewModel, phone) }
        }
    }
}
