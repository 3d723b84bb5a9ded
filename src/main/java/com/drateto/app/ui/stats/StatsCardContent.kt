/*
 * Renders a fixed explanatory card body: a semibold heading above a short bulleted privacy note,
 * stacked in one padded full-width column.
 */
package com.drateto.app.ui.stats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * StatsCardContent.kt — 统计说明卡片内容
 *
 * 卡片内的说明标题与说明条目。
 */
@Composable
fun ColumnScope.StatsCardContent() {
    // The ColumnScope receiver means this can only be called inside a caller's column; this inner
    // Column adds its own 16dp padding on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            text = "说明",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(6.dp))
        // The bullets are joined with explicit newlines into a single Text, so they share one
        // muted onSurfaceVariant style.
        Text(
            text = "· 拦截记录本地保存，不会上传任何数据\n" +
                    "· AI 模型端侧运行，号码不出手机\n" +
                    "· 号码经过加密存储，保障隐私安全\n" +
                    "· 拦截模式可在首页随时切换",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
