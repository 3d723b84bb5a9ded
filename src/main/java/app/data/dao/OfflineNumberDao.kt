package app.data.dao

import com.drateto.app.data.local.OfflineNumberEntity

/** offline_number_db 的访问接口，实现见 [OfflineNumberDaoImpl]。 */
interface OfflineNumberDao {
    suspend fun insertAll(entries: List<OfflineNumberEntity>)
    suspend fun findByHash(phoneHash: String): OfflineNumberEntity?
}
