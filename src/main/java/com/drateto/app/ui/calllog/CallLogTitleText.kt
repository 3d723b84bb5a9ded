/*
 * Bold titleLarge title for the interception log, drawn white when selected and otherwise in the
 * theme's onBackground color, which is fixed per instance.
 */
package com.drateto.app.ui.calllog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * 标题栏文字「拦截记录」。
 */
class CallLogTitleText(
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        val color = if (selected) Color.White else MaterialTheme.colorScheme.onBackground
        Text("拦截记录", color = color, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    }
}
