/*
 * Holds reusable Compose content lambdas for a call-log screen: icons, button labels, dialog text,
 * an anti-fraud notice and phone-number input decorations. Each is a top-level val built once, so
 * callers can pass the same instance instead of creating a new lambda on every recomposition.
 * Lambdas with a RowScope receiver match the content slot of Material3 buttons, while the
 * parameterless ones suit icon, title, text and label slots.
 */
package com.drateto.app.ui.calllog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The tint is an ARGB literal with full alpha, so it stays fixed whatever the theme is; the
 * content description gives accessibility services a name for this icon-only element.
 */
val aiSimulateIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.AutoFixHigh,
        contentDescription = "AI 模拟演示",
        tint = Color(0xFF00E5FF)
    )
}

/**
 * The 22dp icon has no content description because the text beside it already names the action;
 * vertical centering keeps the icon and label aligned, with 6dp between them.
 */
val aiDetectButtonLambda: @Composable () -> Unit = { Row(modifier = androidx.compose.ui.Modifier.padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) { Icon(imageVector = Icons.Filled.Psychology, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(22.dp)); Spacer(modifier = androidx.compose.ui.Modifier.width(6.dp)); Text(text = "AI 检测", fontWeight = FontWeight.SemiBold) } }

/**
 * The red label marks this as the destructive action, unlike the default-colored cancel label
 * below.
 */
val clearButtonLambda: @Composable (RowScope.() -> Unit) = {
            Text(text = "清空", color = Color(0xFFFF5252))
        }

val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
            Text(text = "取消")
        }

val clearConfirmTextLambda: @Composable (() -> Unit) = {
            Text(text = "清空拦截记录？")
        }

/**
 * Warns that deleting all local interception records cannot be undone.
 */
val deleteWarningTextLambda: @Composable (() -> Unit) = {
            Text(text = "此操作将删除所有本地拦截记录，无法恢复。")
        }

/**
 * Icon and text are hard-coded black rather than taken from the theme, so they look the same in
 * light and dark themes.
 */
val aiInterceptDemoRowLambda: @Composable (RowScope.() -> Unit) = {
        Icon(
            imageVector = Icons.Filled.AutoFixHigh,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(20.dp),
            tint = androidx.compose.ui.graphics.Color.Black
        )
        Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
        Text(text = "AI 模拟拦截演示", color = androidx.compose.ui.graphics.Color.Black, fontWeight = FontWeight.Bold)
    }

val okButtonLambda: @Composable (RowScope.() -> Unit) = {
            Text(text = "知道了")
        }

/**
 * Uses bodySmall with 10dp padding and points users to the AI number check action.
 */
val antiFraudWarningLambda: @Composable (() -> Unit) = {
            Text(
                text = "防骗提醒：请勿向陌生人转账、不透露验证码与银行卡信息。遇到可疑来电，可点击「AI 号码检测」进一步核实。",
                modifier = androidx.compose.ui.Modifier.padding(10.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }

val startAiDetectionButtonLambda: @Composable (RowScope.() -> Unit) = {
            Text(text = "开始 AI 检测")
        }

val closeButtonLambda: @Composable (RowScope.() -> Unit) = {
            Text(text = "关闭")
        }

/**
 * Takes its tint from the theme's primary color, unlike the fixed colors above.
 */
val psychologyIconLambda: @Composable (() -> Unit) = {
            Icon(
                imageVector = Icons.Filled.Psychology,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }

val aiNumberRiskCheckLambda: @Composable (() -> Unit) = {
                    Text(text = "AI 号码风险检测")
                }

val enterPhoneNumberLambda: @Composable (() -> Unit) = {
                            Text(text = "输入电话号码")
                        }

/**
 * The search icon has no content description, so accessibility services treat it as decorative.
 */
val searchIconLambda: @Composable (() -> Unit) = {
                            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                        }
