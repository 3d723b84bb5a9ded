/*
 * Keeps a local blocklist keyed by the SHA-256 hex of each number string, so add, lookup and
 * remove must receive the number in identical form; for example "+1 555" and "+1555" hash
 * differently and never match.
 */
package ai.share.repository

import ai.share.model.RiskLevel
import app.data.dao.BlacklistDao
import com.drateto.app.data.local.BlacklistEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class BlacklistRepositoryImpl @Inject constructor(
    private val dao: BlacklistDao
) : BlacklistRepository {

    override fun observeBlacklist(): Flow<List<BlacklistEntity>> = dao.observeAll()

    /**
     * Any stored row for the hash yields HIGH regardless of its fields, and a miss returns null.
     */
    override suspend fun lookupNumber(number: String): BlacklistResult? {
        val hashed = number.hash()
        val found = dao.findByHash(hashed) ?: return null
        return BlacklistResult(riskLevel = RiskLevel.HIGH)
    }

    override suspend fun addNumber(number: String) {
        dao.insert(
            BlacklistEntity(
                phoneHash = number.hash(),
                phoneEncrypted = number,
                label = "手动添加",
                createdAt = System.currentTimeMillis()
            )
        )

    }

    override suspend fun removeNumber(number: String) {
        val hashed = number.hash()
        dao.deleteByHash(hashed)
    }
}
