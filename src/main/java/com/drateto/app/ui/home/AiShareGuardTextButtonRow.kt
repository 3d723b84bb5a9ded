package com.drateto.app.ui.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// 文本按钮行
@Composable
internal fun AiShareGuardTextButtonRow(text: String, onClick: () -> Unit) {
    Row(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the message all width left after the button, so long text wraps
            // instead of pushing the button out.
            Text(text, modifier = Modifier.weight(1f), color = Color.White,
            style = MaterialTheme.typography.bodySmall)
            // The button only calls onClick; hiding the row is left to the caller.
            TextButton(onClick = onClick) {
            Text("我知道了", color = Color.White,
            style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
        }
    }
}
