/*
 * Contract for the allow list: observe entries, test membership, and add or remove numbers.
 */
package ai.share.repository

import com.drateto.app.data.local.WhitelistEntity
import kotlinx.coroutines.flow.Flow

interface WhitelistRepository {
    fun observeAll(): Flow<List<WhitelistEntity>>
    suspend fun isWhitelisted(number: String): Boolean
    suspend fun add(number: String)
    suspend fun remove(number: String)
}
