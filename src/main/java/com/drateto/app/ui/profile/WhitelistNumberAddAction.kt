/*
 * Asks the view model to remove one whitelist entry, identified by its stored phone value.
 */
package com.drateto.app.ui.profile

import androidx.lifecycle.viewModelScope
import com.drateto.app.data.local.WhitelistEntity
import com.drateto.app.ui.ProfileViewModel
import kotlinx.coroutines.launch

/**
 * 白名单条目操作：使用 phoneEncrypted，为空白时回退到 phoneHash 作为号码。
 */
internal fun WhitelistNumberAddAction(viewModel: ProfileViewModel, entity: WhitelistEntity) {
    val phoneEncrypted = entity.phoneEncrypted.ifBlank { entity.phoneHash }
    // Launched in viewModelScope, so the removal is cancelled if the view model is cleared first.
    viewModel.viewModelScope.launch { viewModel.removeWhitelist(phoneEncrypted) }
}
