/*
 * Asks the remote API for a number's risk, sending only its SHA-256 hash, and never lets an
 * exception escape: any failure during the call or the mapping yields UNKNOWN with no type tag.
 */
package ai.share.repository

import ai.share.model.RiskLevel
import com.drateto.app.data.remote.CallGuardApi
import com.drateto.app.data.remote.CheckRiskRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CloudQueryRepositoryImpl @Inject constructor(
    private val api: CallGuardApi
) : CloudQueryRepository {

    override suspend fun checkRisk(number: String): CloudResult {
        return try {
            val response = api.checkRisk(CheckRiskRequest(encryptedPhoneHash = number.hash(), ""))
            // Unknown codes fall back to UNKNOWN
            val level = RiskLevel.entries.firstOrNull { it.code == response.riskLevel } ?: RiskLevel.UNKNOWN
            // fromCache keeps its false default on this path.
            CloudResult(riskLevel = level, typeTag = response.subType)
        } catch (_: Exception) {
            CloudResult(riskLevel = RiskLevel.UNKNOWN, typeTag = null)
        }
    }
}
