package com.drateto.app.ui.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * label and desc form the selected pair on click; icon and color do not.
 */
data class RadarFunc(
    val label: String,
    val desc: String,
    val icon: ImageVector,
    val color: Color
)
