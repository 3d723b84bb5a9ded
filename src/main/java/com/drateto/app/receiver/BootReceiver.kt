/*
 * Starts KeepAliveService once the device finishes booting, logging whether the start succeeded or
 * failed.
 */
package com.drateto.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.logging.Logger
import com.drateto.app.KeepAliveService

class BootReceiver : BroadcastReceiver() {

  private val logger = Logger

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      // Standard boot, locked boot and two vendor quick-boot actions all lead to the same start;
      // any other action is ignored.
      Intent.ACTION_BOOT_COMPLETED,
      Intent.ACTION_LOCKED_BOOT_COMPLETED,
      "android.intent.action.QUICKBOOT_POWERON",
      "com.htc.intent.action.QUICKBOOT_POWERON" -> {
        logger.info("收到开机广播 — 启动保活服务")
        try {
          val serviceIntent = Intent(context, KeepAliveService::class.java)
          // From API 26 (O) onward, starting a service from the background has to go through
          // startForegroundService.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, serviceIntent)
          } else {
            context.startService(serviceIntent)
          }
          logger.info("保活服务已启动")
        } catch (e: Exception) {
          logger.error(e, "开机自启保活服务失败")
        }
      }
    }
  }

}
