/*
 * Registers a phone number as a member with the backend and turns the outcome into membership UI
 * state. The blocking HTTP exchange runs on the IO dispatcher and collapses every outcome into one
 * ActivateResult. Afterwards, a success persists the credentials and replaces the state with step
 * 4. The other outcomes keep the current state and only clear activating and set the message.
 */
package com.drateto.app.ui

import androidx.datastore.preferences.core.edit
import com.drateto.app.CallGuardApiProvider
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import membership.MembershipRepository
import org.json.JSONObject

// ── 开通会员（后台 /register）────────────────────
internal suspend fun activateMembershipCoroutine(viewModel: AuthViewModel, phoneRaw: String) {
    // The block returns a result value instead of touching state, so all state writes happen after
    // the IO work ends.
    val result = withContext(Dispatchers.IO) {
        val deviceHash = viewModel.userPrefs.deviceIdHash() ?: ""
        // 未填写密码时生成 10 位随机密码
        val password = viewModel.mutableState.value.password.ifBlank {
            val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789"
            val random = SecureRandom()
            (1..10).map { chars[random.nextInt(chars.length)] }.joinToString("")
        }
        val body = JSONObject().apply {
            put("username", phoneRaw)
            put("password", password)
            put("device_id_hash", deviceHash)
        }.toString()
        var openConn: HttpURLConnection? = null
        try {
            val conn = (URL(CallGuardApiProvider.baseUrl("https://service.example/") + "api/v1/auth/register").openConnection() as HttpURLConnection).also { openConn = it }
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // Success bodies come from inputStream, others from errorStream; a null stream yields
            // empty text, and only the error text is ever parsed.
            val responseText = if (code in 200..299) {
                conn.inputStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            } else {
                conn.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            }
            conn.disconnect()
            when {
                code in 200..299 -> MembershipRepository.ActivateResult.Success(
                    MembershipRepository.hash(phoneRaw), password, created = true
                )
                // A 409 counts as a restored login only when MembershipRepository.isValid accepts
                // this phone and password; otherwise AlreadyRegistered is reported.
                code == 409 -> {
                    // 409：校验手机号与密码是否匹配
                    if (MembershipRepository.isValid(phoneRaw, password)) {
                        MembershipRepository.ActivateResult.Success(
                            MembershipRepository.hash(phoneRaw), password, created = false
                        )
                    } else {
                        MembershipRepository.ActivateResult.AlreadyRegistered(
                            MembershipRepository.hash(phoneRaw)
                        )
                    }
                }
                else -> {
                    // The server's message is shown only when the error body is JSON with a
                    // message field; any other body falls back to the generic text.
                    val msg = try { JSONObject(responseText).optString("message", "网络异常，请稍后重试") } catch (_: Exception) { "网络异常，请稍后重试" }
                    MembershipRepository.ActivateResult.Failure(msg)
                }
            }
        } catch (_: Exception) {
            // Any exception from connecting, writing or reading, including a 10 s timeout, becomes
            // this connection failure; the connection is released first.
            openConn?.disconnect()
            MembershipRepository.ActivateResult.Failure("网络连接失败，请检查网络后重试")
        }
    }
    when (result) {
        is MembershipRepository.ActivateResult.Success -> {
            // Credentials are written to the DataStore before the state switches to step 4.
            viewModel.userPrefs.appContext.callGuardDataStore.edit {
                it[MEMBERSHIP_MEMBER_ID_KEY] = result.memberId
                it[MEMBERSHIP_PASSWORD_KEY]  = result.password
            }
            val msg = if (result.created) "开通成功！会员号已生成" else "已恢复您的会员登录"
            // A fresh MembershipState replaces the old one, so every field not listed returns to
            // its default.
            viewModel.mutableState.value = AuthViewModel.MembershipState(
                currentStep = 4,
                memberId    = result.memberId,
                password    = result.password,
                message     = msg,
            )
        }
        is MembershipRepository.ActivateResult.AlreadyRegistered -> {
            // 保留其余状态，仅更新提示信息
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                activating = false,
                message    = "该手机号已开通会员（会员号 ${result.memberId}），如需找回密码请联系客服",
            )
        }
        is MembershipRepository.ActivateResult.Failure -> {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                activating = false,
                message    = result.message,
            )
        }
    }
}
