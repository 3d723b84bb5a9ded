/*
 * Asks the view model to remove one blacklist entry, identified by its stored phone value.
 */
package com.drateto.app.ui.profile

import androidx.lifecycle.viewModelScope
import com.drateto.app.data.local.BlacklistEntity
import com.drateto.app.ui.ProfileViewModel
import kotlinx.coroutines.launch

/**
 * 黑名单条目操作：使用 phoneEncrypted，为空白时回退到 phoneHash 作为号码。
 */
internal fun BlacklistNumberAddAction(viewModel: ProfileViewModel, entity: BlacklistEntity) {
    val phoneEncrypted = entity.phoneEncrypted.ifBlank { entity.phoneHash }
    // Launched in viewModelScope, so the removal is cancelled if the view model is cleared first.
    viewModel.viewModelScope.launch { viewModel.removeBlacklist(phoneEncrypted) }
}
