/*
 * Moshi-parsed server reply carrying the identifier assigned to a submitted report.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportResponse(
    @Json(name = "report_id") val reportId: String
)
