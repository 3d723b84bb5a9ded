package com.drateto.app.ui.home

/**
 * granted is fixed when the row is built; a changed grant needs a new row.
 */
data class PermRow(
    val name: String,
    val granted: Boolean,
    val fix: () -> Unit
)
