/*
 * Renders the body of a detection result card from one AiDetectResult: a header with the label and
 * a confidence percentage, a progress bar with the score, and an optional reasons line. The color
 * derived from the risk level is shared by the label and the bar.
 */
package com.drateto.app.ui.calllog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import detect.AiDetectResult

/**
 * 结果卡片内容：结论、置信度、评分进度条与识别依据。
 */
class AiDetectResultCardContent(
    private val result: AiDetectResult,
) {
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        val r = result
        Column(modifier = Modifier.padding(14.dp)) {
            val color = riskColor(r.riskLevel)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    r.label,
                    color = color,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The weighted spacer takes all leftover width, which pushes the confidence text
                // to the right edge.
                Spacer(Modifier.weight(1f))
                // Confidence is treated as a 0–1 fraction and truncated, not rounded: 0.876
                // becomes 87.6, and toInt gives 87%.
                Text(
                    "置信度 ${(r.confidence * 100).toInt()}%",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
            }
            Spacer(Modifier.height(8.dp))
            // The bar gets the score as a fraction of 100, so a score of 73 fills 0.73 of it.
            riskProgressBar(r.score / 100f, color)
            Spacer(Modifier.height(6.dp))
            Text("AI 评分：${r.score} / 100", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // When the list is empty, both the reasons text and its spacer are skipped, so no bare
            // "依据：" line appears.
            if (r.reasons.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    "依据：" + r.reasons.joinToString("、"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
