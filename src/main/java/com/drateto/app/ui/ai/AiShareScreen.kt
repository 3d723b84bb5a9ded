package com.drateto.app.ui.ai

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel

/** AI 共享：扫描通话记录与通讯录，汇总可疑号码并批量共享。 */
@Composable
fun AiShareScreen(modifier: Modifier = Modifier, viewModel: AiShareViewModel = hiltViewModel()) {
    val context = LocalContext.current
    fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    val contactsGranted = remember { mutableStateOf(granted(Manifest.permission.READ_CONTACTS)) }
    val phoneGranted = remember { mutableStateOf(granted(Manifest.permission.READ_CALL_LOG)) }
    val contactsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { contactsGranted.value = it }
    val phoneLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { phoneGranted.value = it }
    val phoneCount = viewModel.phoneCount.collectAsState()
    val sharedCount = viewModel.sharedCount.collectAsState()
    val failedCount = viewModel.failedCount.collectAsState()
    val lastScanTime = viewModel.lastScanTime.collectAsState()
    val scanning = viewModel.scanningState.collectAsState()
    val contactScanning = viewModel.contactScanningState.collectAsState()
    val status = viewModel.statusMessageState.collectAsState()
    val entities = viewModel.sharedEntities.collectAsState()
    // 从未扫描过时，提示先识别通话记录中的陌生号码
    val unknownNumber = remember {
        derivedStateOf { if (lastScanTime.value == 0L && phoneCount.value == 0) "尚未识别通话记录中的陌生号码" else null }
    }

    Column(modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Text("AI 智能共享", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 12.dp))
        status.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(bottom = 8.dp)) }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = ShareListContent(
                contactsGranted, contactsLauncher, phoneGranted, phoneLauncher,
                phoneCount, sharedCount, failedCount, lastScanTime,
                scanning, viewModel, contactScanning, unknownNumber, entities,
            ),
        )
    }
}
