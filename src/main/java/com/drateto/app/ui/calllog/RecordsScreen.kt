package com.drateto.app.ui.calllog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.drateto.app.ui.CallLogViewModel
import detect.AiDetectClient
import detect.AiDetectResult

/**
 * 拦截记录：最新的在前，可筛选、清空、生成演示记录，并提供 AI 号码检测。
 * 没有记录时顶栏切换为演示模式（selecting）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordsScreen(modifier: Modifier = Modifier, viewModel: CallLogViewModel = hiltViewModel()) {
    val logs by viewModel.callLogs.collectAsState()
    val filter = remember { mutableStateOf(CallLogFilter.ALL) }
    val radar = remember { mutableStateOf(false) }
    val clearDialog = remember { mutableStateOf(false) }
    val aiDialog = remember { mutableStateOf(false) }
    val phone = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<AiDetectResult?>(null) }
    val aiEngine = remember { AiDetectClient() }
    val selecting = logs.isEmpty()

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { CallLogTitleText(selecting)() },
                actions = { TopAppBarActions(selecting, radar, clearDialog, viewModel) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (selecting) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.background,
                ),
            )
        },
        floatingActionButton = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                ExtendedFloatingActionButton(onClick = { aiDialog.value = true }) { aiDetectButtonLambda() }
                ExtendedFloatingActionButton(
                    onClick = ClearRecordsFabAction(viewModel),
                    containerColor = MaterialTheme.colorScheme.primary,
                    content = aiInterceptDemoRowLambda,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (isRadarScanning(radar)) {
                Text("AI 雷达扫描中：实时监测来电风险…", modifier = Modifier.padding(horizontal = 16.dp))
                LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp, 4.dp))
            }
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CallLogFilter.entries.forEach {
                    FilterChip(selected = filter.value == it, onClick = SetFilterAction(it, filter), label = { Text(it.label) })
                }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 160.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = CallLogListBuilder(logs.filter(filter.value::matches), aiEngine),
            )
        }
    }

    if (clearDialog.value) {
        AlertDialog(
            onDismissRequest = DismissAction(clearDialog),
            title = clearConfirmTextLambda,
            text = deleteWarningTextLambda,
            confirmButton = { TextButton(onClick = ClearAndHideAction(viewModel, clearDialog), content = clearButtonLambda) },
            dismissButton = { TextButton(onClick = HideDialogAction(clearDialog), content = cancelButtonLambda) },
        )
    }

    if (aiDialog.value) {
        AlertDialog(
            onDismissRequest = { aiDialog.value = false },
            icon = psychologyIconLambda,
            title = aiNumberRiskCheckLambda,
            text = {
                Column {
                    OutlinedTextField(
                        value = phone.value,
                        onValueChange = PhoneNumberInputChanged(phone),
                        label = enterPhoneNumberLambda,
                        leadingIcon = searchIconLambda,
                        singleLine = true,
                    )
                    if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 12.dp))
                    AnimatedVisibility(visible = result.value != null) { AiDetectResultVisibilityContent(result)(this) }
                    antiFraudWarningLambda()
                }
            },
            confirmButton = { TextButton(onClick = AiDetectSubmitAction(aiEngine, phone, loading, result), content = startAiDetectionButtonLambda) },
            dismissButton = { TextButton(onClick = { aiDialog.value = false }, content = closeButtonLambda) },
        )
    }
}
