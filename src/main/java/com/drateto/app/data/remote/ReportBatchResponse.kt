/*
 * These are the counts reportBatch returns of how many submitted items the server accepted and
 * rejected.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportBatchResponse(
    @Json(name = "accepted") val accepted: Int,
    @Json(name = "rejected") val rejected: Int
)
