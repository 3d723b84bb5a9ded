/*
 * When invoked, reads the membership state at that moment and puts its member id and password on
 * the clipboard as one labelled line.
 */
package com.drateto.app.ui.profile

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.drateto.app.ui.AuthViewModel

class CopyMemberCredentialsAction(
    private val clipboard: ClipboardManager,
    private val membership: State<AuthViewModel.MembershipState>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        val m = membership.value
        clipboard.setText(AnnotatedString("会员号:${m.memberId}  密码:${m.password}"))
    }
}
