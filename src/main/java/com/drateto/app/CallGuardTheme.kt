package com.drateto.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** 深色主题：深蓝底、白字，薄荷绿为主色（按钮上的深绿文字与之对应）。 */
private val CallGuardColors = darkColorScheme(
    primary = Color(0xFF80F2C8),
    onPrimary = Color(0xFF00332B),
    primaryContainer = Color(0xFF0F3D35),
    onPrimaryContainer = Color(0xFFB8FFE6),
    secondary = Color(0xFF00E5FF),
    onSecondary = Color(0xFF002B33),
    background = Color(0xFF0B1220),
    onBackground = Color.White,
    surface = Color(0xFF131C2E),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF1E2A40),
    onSurfaceVariant = Color(0xFFB4C0D4),
    error = Color(0xFFFF5252),
)

@Composable
fun CallGuardTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = CallGuardColors, content = content)
}
