/*
 * Declares blacklist access: a stream of stored entries, adding or removing by number, and a
 * lookup with a nullable result.
 */
package ai.share.repository

import com.drateto.app.data.local.BlacklistEntity
import kotlinx.coroutines.flow.Flow

/** 黑名单数据仓库接口 */
interface BlacklistRepository {

    fun observeBlacklist(): Flow<List<BlacklistEntity>>

    suspend fun addNumber(number: String)

    suspend fun removeNumber(number: String)

    suspend fun lookupNumber(number: String): BlacklistResult?

}
