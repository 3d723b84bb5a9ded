/*
 * Builds the rows of the profile screen's lazy list: five fixed header rows, then either the
 * blacklist or the whitelist, depending on the selected tab. The tab and list states are read
 * while this content is built, so a change of tab or list contents makes Compose build the rows
 * again. Each branch takes one snapshot of its list and passes that same list to the row count,
 * key, content-type and row lambdas, so they all index the same data.
 */
package com.drateto.app.ui.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.drateto.app.data.local.BlacklistEntity
import com.drateto.app.data.local.WhitelistEntity
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.ProfileViewModel
import com.drateto.app.ui.UserAccount
import com.drateto.app.ui.ai.ItemAtIndexFunction
import com.drateto.app.ui.ai.ListItemMapper
import com.drateto.app.ui.profile.BlacklistPhoneHashSelector
import com.drateto.app.ui.profile.NullResultSelector
import com.drateto.app.ui.profile.NullValueSelector
import com.drateto.app.ui.profile.ProfileListTab
import com.drateto.app.ui.profile.WhitelistPhoneHashSelector

internal class LazyColumnContent(
    private val authViewModel: AuthViewModel,
    private val userState: State<UserAccount>,
    private val tabState: MutableState<ProfileListTab>,
    private val blacklist: State<List<BlacklistEntity>>,
    private val profileViewModel: ProfileViewModel,
    private val whitelist: State<List<WhitelistEntity>>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item {
            ProfileTitle(authViewModel, userState)
        }
        scope.item {
            UserCard(authViewModel, userState)
        }
        scope.item {
            WebsiteMemberCard(authViewModel, userState)
        }
        scope.item {
            topAppBar()
        }
        scope.item {
            ProfileListTabs(tabState)
        }
        // Only the selected list is emitted; the other tab's rows are left out entirely rather
        // than hidden.
        when (tabState.value) {
            ProfileListTab.BLACKLIST -> {
                val items = blacklist.value
                // An empty list still yields one placeholder row, so the selected tab shows an
                // empty-state message instead of nothing below the tabs.
                if (items.isEmpty()) {
                    scope.item {
                        blacklistEmptyState()
                    }
                } else {
                    // Arguments follow items(count, key, contentType, itemContent): the key comes
                    // from the phone-hash selector and the content type from the null selector.
                    scope.items(
                        items.size,
                        BlacklistPhoneHashSelector.let { selector ->
                            ListItemMapper(selector, items, 2)
                        },
                        ItemAtIndexFunction(2, NullValueSelector, items),
                    ) {
                        BlacklistItem(items, it, profileViewModel)
                    }
                }
            }
            ProfileListTab.WHITELIST -> {
                val items = whitelist.value
                if (items.isEmpty()) {
                    scope.item {
                        whitelistEmptyState()
                    }
                } else {
                    // Same shape as the blacklist branch, but here ItemAtIndexFunction wraps the
                    // phone-hash selector to give the key and ListItemMapper gives the content
                    // type, each with 3 instead of 2.
                    scope.items(
                        items.size,
                        WhitelistPhoneHashSelector.let { selector ->
                            ItemAtIndexFunction(3, selector, items) as (Int) -> Any
                        },
                        ListItemMapper(NullResultSelector, items, 3),
                    ) {
                        WhitelistItem(items, it, profileViewModel)
                    }
                }
            }
        }
    }
}
