/*
 * Exposes the home screen's state as StateFlows built from user preferences and the call log,
 * blacklist and whitelist repositories. Each flow is shared in viewModelScope while collected and
 * kept alive for five seconds after the last collector leaves. Until upstream emits, the flows
 * hold defaults of false, SMART or zero. Changes to the master switch and mode go through two
 * suspend functions that hand this view model to top-level helpers.
 */
package com.drateto.app.ui

import ai.share.repository.BlacklistRepository
import ai.share.repository.CallLogRepository
import ai.share.repository.WhitelistRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val callLogRepository: CallLogRepository,
    private val blacklistRepository: BlacklistRepository,
    private val whitelistRepository: WhitelistRepository,
    internal val prefs: UserPrefs
) : ViewModel() {

    /** 是否开启了总开关 */
    val screeningEnabled: StateFlow<Boolean> = prefs.protectionEnabledFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /** 当前拦截模式 */
    val screeningMode: StateFlow<ScreeningMode> = prefs.interceptModeFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ScreeningMode.SMART)

    /**
     * Counts only within the logs that observeRecent(5000) emits. Midnight is recomputed in the
     * default time zone only when a new list arrives, so the count does not reset at midnight
     * until the logs change.
     */
    val todayRejectedCount: StateFlow<Int> =
        callLogRepository.observeRecent(5000)
            .map { logs ->
                val todayStart = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                // A "reject" entry stamped 00:00:00.000 today counts; one at 23:59 yesterday, or
                // with any other action, does not.
                logs.count { it.action == "reject" && it.timestamp >= todayStart }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val blacklistCount: StateFlow<Int> = blacklistRepository.observeBlacklist()
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val whitelistCount: StateFlow<Int> = whitelistRepository.observeAll()
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    suspend fun setProtectionEnabled(enabled: Boolean) = setProtectionEnabledCoroutine(this, enabled)

    suspend fun setInterceptMode(mode: ScreeningMode) = setInterceptModeCoroutine(this, mode)
}
