/*
 * On creation, the activity starts the keep-alive service, launches a background update check,
 * then shows the Compose main screen. The check reads the installed version code and posts a form
 * request to the update service. Only when the returned build number is larger does it switch back
 * to the UI thread to show a dialog.
 */
package com.drateto.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import app.logging.Logger
import update.UpdateInfo

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    /**
     * 检查蒲公英 App 更新（异步，失败/无新版本静默）。
     */
    private fun checkForUpdate() {
        // On API 28 and above, longVersionCode is truncated to Int. If the package info can't be
        // read, the check ends before any network work.
        val currentCode: Int = try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            @Suppress("DEPRECATION")
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                pi.longVersionCode.toInt()
            } else {
                pi.versionCode
            }
        } catch (e: Exception) {
            return
        }
        val apiKey = "YOUR_PGYER_API_KEY"
        val slug = "YOUR_APP_SHORTCUT"
        // Network I/O on the main thread throws NetworkOnMainThreadException, so the request runs
        // on its own named thread.
        Thread({
            val update = try {
                val conn = java.net.URL(CallGuardApiProvider.baseUrl("https://www.pgyer.com/") + "apiv2/app/getByShortcut")
                    .openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                // The connect and each read are capped at 8 seconds, so a stalled server can't
                // hold the thread indefinitely.
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.outputStream.use {
                    it.write("_api_key=$apiKey&buildShortcutUrl=$slug".toByteArray())
                }
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                conn.disconnect()
                val json = org.json.JSONObject(body)
                // optInt returns 0 for a missing key, so a reply with no code field takes the same
                // branch as code 0.
                if (json.optInt("code") == 0) {
                    json.optJSONObject("data")?.let { data ->
                        val remoteCode = data.optInt("buildVersionNo", 0)
                        // A missing buildVersionNo defaults to 0 and never triggers an update. For
                        // example, with installed code 12, remote 13 yields an UpdateInfo and
                        // remote 12 yields null.
                        if (remoteCode > currentCode) {
                            UpdateInfo(
                                version = data.optString("buildVersion", ""),
                                versionCode = remoteCode,
                                description = data.optString("buildUpdateDescription", ""),
                            )
                        } else null
                    }
                } else null
            } catch (_: Exception) { null }
            // Dialogs must be shown on the main thread, hence runOnUiThread. A null update shows
            // nothing.
            update?.let { u -> runOnUiThread { showUpdateDialog(u) } }
        }, "pgyer-update-check").apply { start() }
    }

    private fun showUpdateDialog(update: UpdateInfo) {
        android.app.AlertDialog.Builder(this)
            .setTitle("发现新版本 ${update.version}")
            .setMessage(update.description)
            .setPositiveButton("立即下载", UpdateLinkClickListener(this))
            .setNegativeButton("稍后", null)
            .show()
    }

    // 拉起保活前台服务
    private fun ensureKeepAliveService() {
        try {
            val svc = Intent(this, KeepAliveService::class.java)
            // From API 26, startForegroundService is used for this start, while older versions use
            // plain startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                androidx.core.content.ContextCompat.startForegroundService(this, svc)
            } else {
                startService(svc)
            }
            Logger.info("MainActivity 已拉起 KeepAliveService")
        } catch (e: Exception) {
            Logger.error(e, "拉起 KeepAliveService 失败（可忽略，开机广播会再次启动）")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureKeepAliveService()
        // 启动时异步检查蒲公英更新
        checkForUpdate()
        setContent {
            CallGuardTheme {
                MainScreen()
            }
        }
    }
}
