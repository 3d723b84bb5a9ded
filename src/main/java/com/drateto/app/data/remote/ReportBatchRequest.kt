/*
 * This is the body of reportBatch. It holds the list of items and a single device hash sent for
 * all of them.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportBatchRequest(
    @Json(name = "items") val items: List<ReportBatchItem>,
    @Json(name = "device_id_hash") val deviceIdHash: String
)
