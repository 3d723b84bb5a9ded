/*
 * Backs the profile screen with live blacklist and whitelist contents and an auto-block flag. Each
 * is a StateFlow shared in viewModelScope while collected, with a five-second stop delay. The four
 * mutators launch coroutines in viewModelScope and return at once, so callers get no result or
 * error. Launches still running are cancelled when the view model is cleared. The lists update
 * only when the repositories' flows emit again.
 */
package com.drateto.app.ui

import ai.share.repository.BlacklistRepository
import ai.share.repository.WhitelistRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drateto.app.data.local.BlacklistEntity
import com.drateto.app.data.local.WhitelistEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    val blacklistRepository: BlacklistRepository,
    val whitelistRepository: WhitelistRepository,
    prefs: UserPrefs
) : ViewModel() {

    /**
     * Starts empty, so the UI cannot tell an empty blacklist from one not yet loaded.
     */
    val blacklist: StateFlow<List<BlacklistEntity>> = blacklistRepository.observeBlacklist()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val whitelist: StateFlow<List<WhitelistEntity>> = whitelistRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Auto-block state from onboarding completion */
    val autoBlockEnabled: StateFlow<Boolean> = prefs.onboardingDoneFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * The number is passed exactly as given, with no normalising here.
     */
    fun addBlacklist(number: String) {
        viewModelScope.launch { blacklistRepository.addNumber(number) }
    }

    fun removeBlacklist(number: String) {
        viewModelScope.launch { blacklistRepository.removeNumber(number) }
    }

    fun addWhitelist(number: String) {
        viewModelScope.launch { whitelistRepository.add(number) }
    }

    fun removeWhitelist(number: String) {
        viewModelScope.launch { whitelistRepository.remove(number) }
    }
}
