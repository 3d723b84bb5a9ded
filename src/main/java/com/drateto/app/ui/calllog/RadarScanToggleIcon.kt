/*
 * Icon for the radar-scan toggle. While isRadarScanning reports true for the shared state, it
 * shows a close icon with a matching description; otherwise it shows the radar icon.
 */
package com.drateto.app.ui.calllog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * 雷达扫描开关图标。
 */
class RadarScanToggleIcon(
    private val scanning: MutableState<Boolean>,
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        val on = isRadarScanning(scanning)
        val icon = if (on) Icons.Default.Close else Icons.Filled.Radar
        val desc = if (on) "关闭雷达扫描" else "雷达扫描"
        // Order matters here: the scanning tint wins over the selected white, and the theme color
        // applies only when neither case holds.
        val tint = when {
            on -> Color(0xFF00E5FF)
            selected -> Color.White
            else -> MaterialTheme.colorScheme.onBackground
        }
        Icon(imageVector = icon, contentDescription = desc, tint = tint)
    }
}
