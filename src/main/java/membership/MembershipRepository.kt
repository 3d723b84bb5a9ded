package membership

import ai.share.repository.hash
import com.drateto.app.CallGuardApiProvider
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** 网站会员：会员号由手机号派生，密码由会员后台校验。 */
object MembershipRepository {

    sealed class ActivateResult {
        data class Success(val memberId: String, val password: String, val created: Boolean) : ActivateResult()
        data class AlreadyRegistered(val memberId: String) : ActivateResult()
        data class Failure(val message: String) : ActivateResult()
    }

    /** 会员号：手机号 SHA-256 的前 10 位（大写）。 */
    fun hash(phone: String): String = phone.hash().take(10).uppercase()

    /** 向会员后台校验手机号与密码是否匹配；网络失败视为不匹配。 */
    fun isValid(phone: String, password: String): Boolean = try {
        val conn = URL(CallGuardApiProvider.baseUrl("https://service.example/") + "api/v1/auth/login")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        conn.setRequestProperty("Content-Type", "application/json")
        val body = JSONObject().put("username", phone).put("password", password).toString()
        conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        val ok = conn.responseCode == 200
        conn.disconnect()
        ok
    } catch (_: Exception) {
        false
    }
}
