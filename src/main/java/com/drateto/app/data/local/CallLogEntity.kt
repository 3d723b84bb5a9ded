/*
 * Immutable record of one logged call, with value-based equality over all fields.
 */
package com.drateto.app.data.local

/**
 * Only id and typeTag have defaults, so callers must supply every other field.
 */
data class CallLogEntity(
    val id: Long = 0,
    val phoneHash: String,
    val phoneEncrypted: String,
    val riskLevel: Int?,
    val action: String,
    val source: String,
    val durationMs: Int?,
    val timestamp: Long,
    val typeTag: String? = null
)
