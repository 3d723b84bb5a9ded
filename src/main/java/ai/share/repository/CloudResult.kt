/*
 * Risk answer from the cloud query, with optional type tag and cache flag.
 */
package ai.share.repository

import ai.share.model.RiskLevel

data class CloudResult(
    val riskLevel: RiskLevel,
    val typeTag: String?,
    val fromCache: Boolean = false
)
