package com.drateto.app.ui.profile

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.ProfileViewModel

/** 「我的」：用户卡片、网站会员、黑白名单管理与添加号码。 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    authViewModel: AuthViewModel = hiltViewModel(),
    profileViewModel: ProfileViewModel = hiltViewModel(),
) {
    val userState = authViewModel.authState.collectAsState()
    val blacklist = profileViewModel.blacklist.collectAsState()
    val whitelist = profileViewModel.whitelist.collectAsState()
    val tabState = remember { mutableStateOf(ProfileListTab.BLACKLIST) }
    val addDialog = remember { mutableStateOf(false) }
    val number = remember { mutableStateOf("") }

    Scaffold(
        modifier = modifier,
        floatingActionButton = { FloatingActionButton(onClick = { addDialog.value = true }, content = ComposableSingletons.addNumberIconContent) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        ProfileScreenContent(padding, authViewModel, userState, tabState, blacklist, profileViewModel, whitelist)
    }

    if (addDialog.value) {
        val close = { addDialog.value = false; number.value = "" }
        AlertDialog(
            onDismissRequest = close,
            title = ComposableSingletons.phoneNumberLabelContent,
            text = { OutlinedTextField(value = number.value, onValueChange = { number.value = it.trim() }, label = ComposableSingletons.phoneNumberLabelContent, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    if (number.value.isNotBlank()) {
                        if (tabState.value == ProfileListTab.BLACKLIST) profileViewModel.addBlacklist(number.value) else profileViewModel.addWhitelist(number.value)
                    }
                    close()
                }, content = ComposableSingletons.addButtonContent)
            },
            dismissButton = { TextButton(onClick = close, content = ComposableSingletons.cancelButtonContent) },
        )
    }
}
