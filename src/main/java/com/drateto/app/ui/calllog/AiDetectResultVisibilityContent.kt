/*
 * Wraps the result card in a rounded, full-width Card whose background is a faint tint of the risk
 * color. Nothing is drawn while the shared result state is null.
 */
package com.drateto.app.ui.calllog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import detect.AiDetectResult

/**
 * 结果卡片：有识别结果时显示，底色取风险颜色的浅色。
 */
class AiDetectResultVisibilityContent(
    private val result: MutableState<AiDetectResult?>,
) {
    @Composable
    operator fun invoke(receiver: AnimatedVisibilityScope) {
        // Reading result.value here ties recomposition to the state, so setting it to null removes
        // the card and setting a result shows it again.
        val r = result.value
        if (r != null) {
            // Alpha 0.08 leaves only a light wash of the risk color behind the content, while the
            // label inside uses the full color.
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(
                    containerColor = riskColor(r.riskLevel).copy(alpha = 0.08f),
                ),
            ) {
                AiDetectResultCardContent(r).invoke(this)
            }
        }
    }
}
