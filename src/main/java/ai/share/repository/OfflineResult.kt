/*
 * Risk and type tag read from one offline database row.
 */
package ai.share.repository

import ai.share.model.RiskLevel

data class OfflineResult(
    val riskLevel: RiskLevel,
    val typeTag: String?
)
