/*
 * Lays out the profile screen as a full-size column holding one lazy list whose rows come from
 * LazyColumnContent; this function only passes its states and view models through.
 */
package com.drateto.app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.drateto.app.data.local.BlacklistEntity
import com.drateto.app.data.local.WhitelistEntity
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.ProfileViewModel
import com.drateto.app.ui.UserAccount
import com.drateto.app.ui.profile.ProfileListTab

@Composable
fun ProfileScreenContent(
    padding: PaddingValues,
    authViewModel: AuthViewModel,
    userState: State<UserAccount>,
    tabState: MutableState<ProfileListTab>,
    blacklist: State<List<BlacklistEntity>>,
    profileViewModel: ProfileViewModel,
    whitelist: State<List<WhitelistEntity>>,
) {
    // The given padding is applied to the outer column, so the list sits inside it and then adds
    // its own content padding.
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The content padding (16dp at the sides, 8dp top and bottom) scrolls with the rows, and
        // spacedBy(8dp) puts 8dp between every pair of adjacent rows, header rows included.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = LazyColumnContent(authViewModel, userState, tabState, blacklist, profileViewModel, whitelist),
        )
    }
}
