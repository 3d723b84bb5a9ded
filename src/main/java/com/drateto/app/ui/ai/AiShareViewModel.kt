/*
 * Exposes repository flows to a screen as StateFlows and runs two actions that scan local data,
 * upload what is pending and publish a one-line summary. Each action raises its own progress flag,
 * calls a repository scan and then uploadPending in that order, and clears the flag in finally.
 * Both actions write the same status message flow, so the action that finishes last sets the text.
 */
package com.drateto.app.ui.ai

import ai.share.repository.AiShareRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AiShareViewModel @Inject constructor(
    private val repository: AiShareRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream collection alive for five seconds after the last
     * collector leaves, so a quick re-subscription does not restart it. Until the first emission,
     * readers see the initial value, here an empty list and zero for the counts below.
     */
    val sharedEntities = repository.observeShared().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList(),
    )

    val phoneCount = repository.observePendingCount().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = 0,
    )

    val sharedCount = repository.observeSharedCount().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = 0,
    )

    val failedCount = repository.observeFailedCount().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = 0,
    )

    val lastScanTime = repository.uiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = 0L,
    )

    /**
     * Both permission checks run once, when the ViewModel is created, so these values stay the
     * same if the permission changes later.
     */
    val isSyncEnabled = repository.hasCallLogPermission()
    val isScanAllowed = repository.hasContactsPermission()

    private val _scanning = MutableStateFlow(false)
    val scanningState = _scanning.asStateFlow()

    private val _contactScanning = MutableStateFlow(false)
    val contactScanningState = _contactScanning.asStateFlow()

    private val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessageState = _statusMessage.asStateFlow()
    /**
     * Returns the backing mutable flow itself, so code outside this class can set or clear the
     * message directly.
     */
    val statusMessage: MutableStateFlow<String?> get() = _statusMessage

    fun scanAndUpload() {
        viewModelScope.launch {
            _scanning.value = true
            try {
                // The upload runs only after the scan returns. If either call throws, the catch
                // sets the message and no summary is built.
                val scanResult = repository.scanAndCollect()
                val uploadResult = repository.uploadPending()
                _statusMessage.value = buildString {
                    append("扫描 ${scanResult.scanned} 个号码，AI 识别 ${scanResult.collected} 条待共享")
                    // Clauses with a zero count are left out. For example, 120 scanned, 5
                    // collected, 5 accepted and 0 rejected gives the base text plus only the
                    // accepted clause.
                    if (uploadResult.accepted > 0) {
                        append("，已上传共享 ${uploadResult.accepted} 条")
                    }
                    if (uploadResult.rejected > 0) {
                        append("，${uploadResult.rejected} 条上传失败已标记重试")
                    }
                }
            } catch (e: Exception) {
                _statusMessage.value = e.message ?: "扫描失败，请稍后重试"
            } finally {
                _scanning.value = false
            }
        }
    }

    fun scanContactsAndUpload() {
        // Returns without starting anything while a contact scan is still marked as running.
        if (_contactScanning.value) return
        viewModelScope.launch {
            _contactScanning.value = true
            try {
                val scanResult = repository.scanContactsAndCollect()
                val uploadResult = repository.uploadPending()
                _statusMessage.value = buildString {
                    append("通讯录扫描 ${scanResult.scanned} 个标注联系人，识别 ${scanResult.collected} 条骚扰记录")
                    if (uploadResult.accepted > 0) {
                        append("，已上传共享 ${uploadResult.accepted} 条")
                    }
                    if (uploadResult.rejected > 0) {
                        append("，${uploadResult.rejected} 条上传失败已标记重试")
                    }
                }
            } catch (e: Exception) {
                // Falls back to the fixed text when the exception has no message.
                _statusMessage.value = e.message ?: "通讯录扫描失败，请稍后重试"
            } finally {
                _contactScanning.value = false
            }
        }
    }
}
