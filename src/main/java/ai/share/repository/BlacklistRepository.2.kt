package ai.share.repository

import com.drateto.app.data.local.BlacklistEntity
import kotlinx.coroutines.flow.Flow

interface BlacklistRepository {
    fun observeBlacklist(): Flow<List<BlacklistEntity>>
    /**
     * Null means the number is not on the blacklist.
     */
    suspend fun lookupNumber(number: String): BlacklistResult?
    suspend fun addNumber(number: String)
    suspend fun removeNumber(number: String)
}
