/*
 * Immutable rule linking a prefix to an action; enabled defaults to true.
 */
package com.drateto.app.data.local

data class PrefixRuleEntity(
    val id: Long = 0,
    val prefix: String,
    val action: String,
    val enabled: Boolean = true,
    val createdAt: Long
)
