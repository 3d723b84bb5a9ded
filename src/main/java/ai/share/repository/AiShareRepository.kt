/*
 * Declares the contract for AI shared data: streams of the stored entries and their counters,
 * scans of the call log or contacts that collect entries, a batch upload of unsent entries,
 * permission checks and a stream of the last scan time.
 */
package ai.share.repository

import com.drateto.app.data.local.AiSharedEntity
import app.screening.AiShareScanner
import app.screening.ContactsScanner
import kotlinx.coroutines.flow.Flow

/** AI 智能共享数据仓库接口 */
interface AiShareRepository {

    fun observeShared(): Flow<List<AiSharedEntity>>

    fun observeSharedCount(): Flow<Int>

    fun observePendingCount(): Flow<Int>

    fun observeFailedCount(): Flow<Int>

    suspend fun scanAndCollect(): AiShareScanner.ScanSummary

    suspend fun scanContactsAndCollect(): ContactsScanner.ScanSummary

    suspend fun uploadPending(): UploadResult

    fun hasCallLogPermission(): Boolean

    fun hasContactsPermission(): Boolean

    val uiState: Flow<Long>

}
