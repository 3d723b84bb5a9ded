/*
 * Moshi body for reporting a number; each property maps to a snake_case JSON key.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportRequest(
    @Json(name = "encrypted_phone_hash") val encryptedPhoneHash: String,
    @Json(name = "type_tag") val typeTag: String,
    @Json(name = "remark") val remark: String? = null,
    @Json(name = "device_id_hash") val deviceIdHash: String
)
