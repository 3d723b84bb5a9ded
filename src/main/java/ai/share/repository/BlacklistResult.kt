/*
 * Outcome of a blocklist hit; the risk defaults to HIGH.
 */
package ai.share.repository

import ai.share.model.RiskLevel

data class BlacklistResult(
    val riskLevel: RiskLevel = RiskLevel.HIGH
)
