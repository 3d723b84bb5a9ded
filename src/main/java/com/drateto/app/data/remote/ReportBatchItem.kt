/*
 * This is one entry of a batch report. remark defaults to null, so it can be left out when
 * building an item.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportBatchItem(
    @Json(name = "phone_hash") val phoneHash: String,
    @Json(name = "type_tag") val typeTag: String,
    @Json(name = "remark") val remark: String? = null
)
