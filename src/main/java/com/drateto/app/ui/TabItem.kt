/*
 * Holds a tab's label and its selected and unselected icons.
 */
package com.drateto.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class TabItem(
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
)
