package com.drateto.app.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// 共享防护按钮内容：扫描中显示进度圈，否则显示上传图标
@Composable
internal fun androidx.compose.foundation.layout.RowScope.AiShareGuardButtonContent(scanning: Boolean) {
    if (scanning) {
        // The 18.dp indicator matches the 18.dp icon, so swapping between states keeps the row
        // height steady.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color(0xFF00332B),
            strokeWidth = 2.dp
        )
        Spacer(Modifier.width(8.dp))
        Text("正在扫描通讯录…", fontWeight = FontWeight.SemiBold)
    } else {
            // The description is null because the label beside it names the action.
            Icon(Icons.Filled.CloudUpload, contentDescription = null,
            Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text("扫描通讯录标注号码并共享", fontWeight = FontWeight.SemiBold)
    }
}
