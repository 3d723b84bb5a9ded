/*
 * Keeps a local allow list keyed by the SHA-256 hex of the number string, so membership depends on
 * the exact form of the input.
 */
package ai.share.repository

import app.data.dao.SharedEntityLookup
import com.drateto.app.data.local.WhitelistEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class WhitelistRepositoryImpl @Inject constructor(
    private val dao: SharedEntityLookup
) : WhitelistRepository {

    override fun observeAll(): Flow<List<WhitelistEntity>> = dao.observeAll()

    override suspend fun isWhitelisted(number: String): Boolean {
        // Membership is only the presence of a row, and none of the row's fields are checked.
        return dao.findByHash(number.hash()) != null
    }

    override suspend fun add(number: String) {
        // createdAt is the local insert time in milliseconds since the epoch.
        dao.insert(
            WhitelistEntity(
                phoneHash = number.hash(),
                phoneEncrypted = number,
                source = "手动添加",
                createdAt = System.currentTimeMillis()
            )
        )
    }

    override suspend fun remove(number: String) {
        dao.deleteByHash(number.hash())
    }
}
