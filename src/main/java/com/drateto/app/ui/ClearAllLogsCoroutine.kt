/*
 * Deletes every stored call log through the repository's clearAll.
 */
package com.drateto.app.ui

import ai.share.repository.CallLogRepository

internal suspend fun clearAllLogsCoroutine(callLogRepository: CallLogRepository) {
    callLogRepository.clearAll()
}
