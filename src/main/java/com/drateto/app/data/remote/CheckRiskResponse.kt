/*
 * This is the decoded result of checkRisk. primary_type and sub_type may be null. A null or
 * missing value in any other field makes the generated adapter fail.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckRiskResponse(
    @Json(name = "risk_level") val riskLevel: Int,
    @Json(name = "primary_type") val primaryType: String?,
    @Json(name = "sub_type") val subType: String?,
    @Json(name = "confidence") val confidence: Float,
    @Json(name = "source") val source: String
)
