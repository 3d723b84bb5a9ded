/*
 * Exposes the recent call logs to the UI and can seed sample entries. Both paths go through the
 * injected CallLogRepository: callLogs reads from it, and generateDemoLogs writes four fixed rows
 * in the view model scope.
 */
package com.drateto.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drateto.app.data.local.CallLogEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ai.share.repository.CallLogRepository
import ai.share.repository.hash

@HiltViewModel
class CallLogViewModel @Inject constructor(
    internal val callLogRepository: CallLogRepository,
) : ViewModel() {

    /**
     * Shares observeRecent(500) as a StateFlow that starts as an empty list. Under
     * WhileSubscribed(5_000), the upstream keeps running for 5 seconds after the last collector
     * leaves, so a collector returning within that window reuses it.
     */
    val callLogs: StateFlow<List<CallLogEntity>> = callLogRepository
        .observeRecent(500)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 生成演示拦截记录 */
    fun generateDemoLogs() {
        viewModelScope.launch {
            // All timestamps are offsets from this one reading. The rows fall 12 and 48 minutes
            // before it, then 2 and 5 hours before it, for example 2 * 3_600_000 ms = 2 h.
            val now = System.currentTimeMillis()
            // Each row's phoneHash is the hash of the same number it displays, and every row carries
            // source ai_demo.
            val demoLogs = listOf(
                CallLogEntity(
                    phoneHash      = "95137219876".hash(),
                    phoneEncrypted = "95137219876",
                    riskLevel      = 4,
                    action         = "reject",
                    source         = "ai_demo",
                    durationMs     = 3200,
                    timestamp      = now - 12 * 60_000L,
                    typeTag        = "广告营销",
                ),
                CallLogEntity(
                    phoneHash      = "4008901234".hash(),
                    phoneEncrypted = "4008901234",
                    riskLevel      = 3,
                    action         = "silence",
                    source         = "ai_demo",
                    durationMs     = 1800,
                    timestamp      = now - 48 * 60_000L,
                    typeTag        = "广告营销",
                ),
                CallLogEntity(
                    phoneHash      = "+85299998888".hash(),
                    phoneEncrypted = "+85299998888",
                    riskLevel      = 4,
                    action         = "reject",
                    source         = "ai_demo",
                    durationMs     = 2100,
                    timestamp      = now - 2 * 3_600_000L,
                    typeTag        = "诈骗电话",
                ),
                CallLogEntity(
                    phoneHash      = "13800138000".hash(),
                    phoneEncrypted = "13800138000",
                    riskLevel      = 2,
                    action         = "allow",
                    source         = "ai_demo",
                    durationMs     = 900,
                    timestamp      = now - 5 * 3_600_000L,
                    typeTag        = "正常号码",
                ),
            )
            // The whole list is written in one insertAll call.
            callLogRepository.insertAll(demoLogs)
        }
    }
}
