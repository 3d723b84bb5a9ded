package com.drateto.app.ui.auth

import com.drateto.app.ui.AuthViewModel
import kotlinx.coroutines.delay

// Waits briefly before logging in, then notifies the caller.
internal suspend fun doLogin(owner: AuthViewModel, phone: String, code: String, onSuccess: () -> Unit) {
    // 1200 ms; cancelling the coroutine here skips both login and onSuccess.
    delay(1200)
    owner.login(phone, code)
    onSuccess()
}
