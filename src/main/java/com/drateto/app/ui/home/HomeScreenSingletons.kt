/*
 * Defines the home screen's fixed composable slot content as top-level lambdas: the title block
 * and top app bar, button labels, the phone-number input hint and example, and an anti-fraud tip.
 * Callers pass these values into Material3 slot parameters, and keeping each lambda in a top-level
 * val means the same instance is handed over on every recomposition.
 */
package com.drateto.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Stacks the bold app name over a smaller subtitle in the theme's onSurfaceVariant color.
 */
internal val homeTitleContent: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top) {
        Text("来电卫士", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(
            text = "智能拦截骚扰诈骗电话",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material3, and using the
 * background color makes the bar blend into the screen behind it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val topAppBarContent: @Composable () -> Unit = {
    TopAppBar(
        title = homeTitleContent,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}

/**
 * The RowScope receiver fits the content slot of Material3 buttons; the icon has no content
 * description because the text beside it already labels the button.
 */
internal val aiCheckButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.AutoAwesome, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text("AI 号码检测", fontWeight = FontWeight.SemiBold)
}

internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text("关闭")
}

internal val aiDetectRowContent: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            Icons.Filled.AutoAwesome,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(6.dp))
        Text("AI 号码检测")
    }
}

internal val phoneInputHintContent: @Composable () -> Unit = {
    Text("输入电话号码")
}

/**
 * Shows two sample formats, a hyphenated service number and an 11-digit mobile number.
 */
internal val phoneExampleContent: @Composable () -> Unit = {
    Text("如 400-800-1234 或 13800000000")
}

internal val startRecognitionContent: @Composable RowScope.() -> Unit = {
    Text("开始 AI 识别")
}

/**
 * Uses a fixed ARGB color instead of a theme role, so this label does not change with the color
 * scheme.
 */
internal val gotItButtonContent: @Composable RowScope.() -> Unit = {
    Text("知道了", color = Color(0xFF80F2C8))
}

/**
 * This plain variant takes the enclosing button's default content color.
 */
internal val gotItTextButtonContent: @Composable RowScope.() -> Unit = {
    Text("知道了")
}

internal val antiFraudTipContent: @Composable () -> Unit = {
    Text(
        "防骗提醒：请勿向陌生人转账、不透露验证码与银行卡信息。遇到可疑来电，可点击「AI 号码检测」进一步核实。",
        modifier = Modifier.padding(10.dp),
        style = MaterialTheme.typography.bodySmall
    )
}
