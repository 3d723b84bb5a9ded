package app.data.dao

import com.drateto.app.data.local.BlacklistEntity
import kotlinx.coroutines.flow.Flow

/** personal_blacklist 的访问接口，实现见 [BlacklistDaoImpl]。 */
interface BlacklistDao {
    suspend fun insert(blacklistEntity: BlacklistEntity)
    suspend fun deleteByHash(phoneHash: String)
    fun observeAll(): Flow<List<BlacklistEntity>>
    suspend fun findByHash(phoneHash: String): BlacklistEntity?
}
