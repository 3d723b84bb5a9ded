/*
 * Forwards each call-log operation straight to the DAO with no mapping or checks, so how the limit
 * is applied and how results are ordered are entirely up to the DAO queries.
 */
package ai.share.repository

import app.data.dao.CallLogDao
import com.drateto.app.data.local.CallLogEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CallLogRepositoryImpl @Inject constructor(
    private val dao: CallLogDao
) : CallLogRepository {
    override suspend fun insertAll(list: List<CallLogEntity>) = dao.insertAll(list)
    override fun observeRecent(limit: Int): Flow<List<CallLogEntity>> = dao.observeRecent(limit)
    override suspend fun clearAll() = dao.deleteAll()
}
