/*
 * Immutable record pairing a phone hash with a required, non-null risk level.
 */
package com.drateto.app.data.local

data class OfflineNumberEntity(
    val id: Long = 0,
    val phoneHash: String,
    val riskLevel: Int,
    val typeTag: String?,
    val locationCode: String?,
    val updatedAt: Long
)
