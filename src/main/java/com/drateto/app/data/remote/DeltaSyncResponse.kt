/*
 * This is the delta sync result: entries to add, hashes to remove, and a version number. The
 * generated adapter requires all three.
 */
package com.drateto.app.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeltaSyncResponse(
    @Json(name = "new_entries") val newEntries: List<DeltaEntry>,
    @Json(name = "removed_hashes") val removedHashes: List<String>,
    @Json(name = "version") val version: Long
)
