/*
 * Stores new phone input only if it has at most 11 characters; longer input leaves the previous
 * value untouched.
 */
package com.drateto.app.ui.calllog

import androidx.compose.runtime.MutableState

/**
 * 号码输入：最多接受 11 位，超长输入被忽略。
 */
class PhoneNumberInputChanged(
    private val phone: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        if (input.length <= 11) {
            phone.value = input
        }
    }
}
