/*
 * Contract for bulk-storing call log entries, observing the newest ones, and wiping them.
 */
package ai.share.repository

import com.drateto.app.data.local.CallLogEntity
import kotlinx.coroutines.flow.Flow

interface CallLogRepository {
    suspend fun insertAll(list: List<CallLogEntity>)
    fun observeRecent(limit: Int): Flow<List<CallLogEntity>>
    suspend fun clearAll()
}
