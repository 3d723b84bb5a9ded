package app.data.dao

import com.drateto.app.data.local.AiSharedEntity
import kotlinx.coroutines.flow.Flow

/** ai_shared 的访问接口，实现见 [AiSharedDaoImpl]。 */
interface AiShareDao {
    fun observeAll(): Flow<List<AiSharedEntity>>
    suspend fun upsertAll(list: List<AiSharedEntity>)
    suspend fun findByPhoneHash(phoneHash: String): AiSharedEntity?
    suspend fun getPendingOrFailed(): List<AiSharedEntity>
    suspend fun updateStatus(phoneHash: String, status: String, uploadedAt: Long?, lastError: String?)
    fun observeTotalCount(): Flow<Int>
    fun observeUploadedCount(): Flow<Int>
    fun observePendingOrFailedCount(): Flow<Int>
}
