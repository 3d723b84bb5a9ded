/*
 * Shows the membership button label in white, switching to an in-progress label while the
 * membership state's activating flag is true, as it is once the purchase action starts.
 */
package com.drateto.app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.drateto.app.ui.AuthViewModel

@Composable
fun WebsiteMemberCardButtonText(membership: State<AuthViewModel.MembershipState>, scope: RowScope) {
    Text(
        if (membership.value.activating) "开通中…" else "一键开通网站会员",
        color = Color.White,
    )
}
