package app.data.dao

import com.drateto.app.data.local.WhitelistEntity
import kotlinx.coroutines.flow.Flow

/** personal_whitelist 的访问接口（白名单 DAO），实现见 [WhitelistDaoImpl]。 */
interface SharedEntityLookup {
    suspend fun insert(whitelistEntity: WhitelistEntity)
    suspend fun deleteByHash(phoneHash: String)
    fun observeAll(): Flow<List<WhitelistEntity>>
    suspend fun findByHash(phoneHash: String): WhitelistEntity?
}
