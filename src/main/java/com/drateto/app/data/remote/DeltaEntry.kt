/*
 * This is one blacklist entry added by a delta sync, keyed by phone hash. type_tag may be null.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeltaEntry(
    @Json(name = "phone_hash") val phoneHash: String,
    @Json(name = "risk_level") val riskLevel: Int,
    @Json(name = "type_tag") val typeTag: String?
)
