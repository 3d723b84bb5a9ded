package com.drateto.app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drateto.app.ui.AuthViewModel
import detect.AiDetectClient
import kotlinx.coroutines.launch

/**
 * 登录页：手机号与昵称，提交后稍候登录；号码过短时 login 不写入，仍停留在此页。
 */
@Composable
fun LoginScreen(authViewModel: AuthViewModel, aiDetectClient: AiDetectClient, onSuccess: () -> Unit) {
    var phone by remember { mutableStateOf("") }
    var nickname by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // 输入号码时给出端侧 AI 的即时判断
    val hint = remember(phone) { if (phone.length >= 7) aiDetectClient.analyze(phone)?.label else null }
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedBorderColor = Color(0xFF92FE9D),
        unfocusedBorderColor = Color(0x55FFFFFF),
    )
    val submit = ActionCallbackWrapper {
        submitting = true
        scope.launch {
            doLogin(authViewModel, phone, nickname, CallbackWrapper(onSuccess))
            submitting = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0B1220), Color(0xFF10323A))))
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("来电卫士", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Text("AI 守护每一通来电", color = Color(0x99FFFFFF))
        Spacer(Modifier.height(32.dp))
        OutlinedTextField(
            value = phone,
            onValueChange = { phone = it },
            label = phoneLabelLambda,
            placeholder = phoneHintLambda,
            leadingIcon = phoneIconLambda,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            colors = fieldColors,
            modifier = Modifier.fillMaxWidth(),
        )
        if (hint != null) Text("AI：$hint", color = Color(0x99FFFFFF), modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = nickname,
            onValueChange = { nickname = it },
            label = nicknameLabelLambda,
            placeholder = nicknameHintLambda,
            leadingIcon = personIconLambda,
            singleLine = true,
            colors = fieldColors,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = submit,
            enabled = !submitting,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF92FE9D), contentColor = Color(0xFF00332B)),
            modifier = Modifier.fillMaxWidth().height(50.dp),
        ) {
            if (submitting) {
                CircularProgressIndicator(Modifier.size(20.dp), color = Color(0xFF00332B), strokeWidth = 2.dp)
            } else {
                Text("登录", fontWeight = FontWeight.Bold)
            }
        }
    }
}
