package com.drateto.app.ui.calllog

import ai.share.model.RiskLevel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.screening2.PhoneNumberUtils
import com.drateto.app.data.local.CallLogEntity
import com.drateto.app.ui.components.StatCard
import detect.AiDetectClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 风险等级的显示颜色。 */
fun riskColor(level: RiskLevel): Color = when (level) {
    RiskLevel.HIGH -> Color(0xFFFF5252)
    RiskLevel.MEDIUM -> Color(0xFFFFB74D)
    RiskLevel.LOW -> Color(0xFFFFEE58)
    RiskLevel.SAFE -> Color(0xFF69F0AE)
    RiskLevel.UNKNOWN -> Color(0xFF90A4AE)
}

@Composable
fun riskProgressBar(fraction: Float, color: Color) {
    LinearProgressIndicator(progress = { fraction }, modifier = Modifier.fillMaxWidth(), color = color)
}

/** 雷达扫描是否开启。 */
fun isRadarScanning(scanning: MutableState<Boolean>): Boolean = scanning.value

/** 列表顶部摘要：今日拦截、模型版本、风险识别，点击查看说明。 */
@Composable
fun CallLogSummary(entities: List<CallLogEntity>) {
    val info = remember { mutableStateOf("" to "") }
    val todayStart = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    val todayBlocked = entities.count { it.action == "reject" && it.timestamp >= todayStart }
    val risky = entities.count { (it.riskLevel ?: 0) >= RiskLevel.MEDIUM.code }
    Column(Modifier.padding(vertical = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatCard("今日拦截", "$todayBlocked", Modifier.weight(1f), onClick = SetTodayBlockedInfo(info))
            StatCard("模型版本", "v2.3", Modifier.weight(1f), onClick = SetModelVersionInfo(info))
            StatCard("风险识别", "$risky", Modifier.weight(1f), onClick = SetRiskRecognitionInfo(info))
        }
        if (entities.isEmpty()) {
            Row(Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                aiSimulateIconLambda()
                Spacer(Modifier.width(8.dp))
                Text("暂无拦截记录，可点击「AI 模拟拦截演示」体验", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
    if (info.value.first.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = { info.value = "" to "" },
            title = { Text(info.value.first) },
            text = { Text(info.value.second) },
            confirmButton = { TextButton(onClick = { info.value = "" to "" }, content = okButtonLambda) },
        )
    }
}

/** 一条拦截记录：号码、标签、动作、时间，风险色标注。没有标签的记录由端侧 AI 补上结论。 */
@Composable
fun CallLogItem(entity: CallLogEntity, aiEngine: AiDetectClient) {
    val level = RiskLevel.entries.firstOrNull { it.code == entity.riskLevel } ?: RiskLevel.UNKNOWN
    val label = entity.typeTag ?: remember(entity.phoneEncrypted) { aiEngine.detect(entity.phoneEncrypted).label }
    val action = when (entity.action) {
        "reject" -> "已拦截"
        "silence" -> "已静音"
        else -> "已放行"
    }
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(PhoneNumberUtils.maskNumber(entity.phoneEncrypted), fontWeight = FontWeight.SemiBold)
                Text(label, color = riskColor(level), style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(action, color = if (entity.action == "reject") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
                Text(
                    SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(entity.timestamp)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
