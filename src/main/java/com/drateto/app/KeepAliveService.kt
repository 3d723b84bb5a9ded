package com.drateto.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 保活前台服务：常驻通知让进程保持存活，来电筛选服务随时可被系统拉起；期间运行心跳循环。
 */
class KeepAliveService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** 最近一次心跳是否成功；成功时心跳间隔缩短为 5 分钟。 */
    @Volatile
    var hasActiveHeartbeat = false

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "来电卫士保护", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_call)
            .setContentTitle("来电卫士")
            .setContentText("来电防护运行中")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        FLAG = true
        scope.launch { KeepAliveHeartbeatLoop(this@KeepAliveService).run(this) }
        Logger.info("保活服务已启动")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    /** 发送一次心跳，并记录它是否成功。 */
    suspend fun sendHeartbeat() {
        hasActiveHeartbeat = sendHeartbeat(this) == null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        FLAG = false
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "keep_alive"
        private const val NOTIFICATION_ID = 1001

        /** 保活服务是否在运行；心跳以读取它作为探测。 */
        @Volatile
        @JvmField
        var FLAG = false
    }
}
