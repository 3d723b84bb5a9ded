package app.data.dao

import com.drateto.app.data.local.CallLogEntity
import kotlinx.coroutines.flow.Flow

/** call_log 的访问接口，实现见 [CallLogDaoImpl]。 */
interface CallLogDao {
    suspend fun insert(callLogEntity: CallLogEntity)
    suspend fun insertAll(list: List<CallLogEntity>)
    fun observeRecent(limit: Int): Flow<List<CallLogEntity>>
    suspend fun deleteAll()
}
