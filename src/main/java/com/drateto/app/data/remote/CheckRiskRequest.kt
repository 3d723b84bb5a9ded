/*
 * This is the body for checkRisk. Moshi writes both hash strings under the snake_case keys named
 * in @Json.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckRiskRequest(
    @Json(name = "encrypted_phone_hash") val encryptedPhoneHash: String,
    @Json(name = "device_id_hash") val deviceIdHash: String
)
