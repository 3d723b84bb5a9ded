/*
 * Immutable entry holding a phone hash, its encrypted form, source and creation time.
 */
package com.drateto.app.data.local

data class WhitelistEntity(
    val id: Long = 0,
    val phoneHash: String,
    val phoneEncrypted: String,
    val source: String,
    val createdAt: Long
)
