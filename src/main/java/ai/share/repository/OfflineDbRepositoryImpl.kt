/*
 * Maintains a local table of risky number hashes, where syncDelta pulls new entries from the
 * server and inserts them, and check looks numbers up by the same SHA-256 hex hash used across
 * this package.
 */
package ai.share.repository

import app.data.dao.OfflineNumberDao
import com.drateto.app.data.local.OfflineNumberEntity
import com.drateto.app.data.remote.CallGuardApi
import ai.share.model.RiskLevel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OfflineDbRepositoryImpl @Inject constructor(
    private val offlineDao: OfflineNumberDao,
    private val api: CallGuardApi
) : OfflineDbRepository {

    // Stores the new entries and returns the version reported by the server
    suspend fun syncDelta(since: Long): Long {
        // Errors from the fetch or the insert are not caught, so the version is returned only
        // after every row is stored.
        val resp = api.getDelta(since)
        offlineDao.insertAll(
            resp.newEntries.map {
                // updatedAt is the local insert time; locationCode is always null for synced rows.
                OfflineNumberEntity(
                    phoneHash = it.phoneHash,
                    riskLevel = it.riskLevel,
                    typeTag = it.typeTag,
                    locationCode = null,
                    updatedAt = System.currentTimeMillis()
                )
            }
        )
        return resp.version
    }

    override suspend fun check(number: String): OfflineResult? {
        // A null result means no row exists for this exact hash.
        val found = offlineDao.findByHash(number.hash()) ?: return null
        // The stored riskLevel is a code, and a code matching no RiskLevel entry maps to UNKNOWN
        // instead of failing.
        return OfflineResult(
            riskLevel = RiskLevel.entries.firstOrNull { it.code == found.riskLevel } ?: RiskLevel.UNKNOWN,
            typeTag = found.typeTag
        )
    }
}
