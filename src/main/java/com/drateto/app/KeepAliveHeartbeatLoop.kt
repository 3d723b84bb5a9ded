/*
 * Runs a heartbeat loop for as long as the given scope is active. Each pass sends a heartbeat on
 * the IO dispatcher, logs and swallows any Exception, then waits before the scope is checked
 * again.
 */
package com.drateto.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.logging.Logger

/**
 * 心跳发送循环：协程存活期间在 IO 线程发送心跳，失败只记录日志，然后按间隔等待。
 */
class KeepAliveHeartbeatLoop(private val service: KeepAliveService) {

    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            try {
                withContext(Dispatchers.IO) { service.sendHeartbeat() }
            } catch (e: Exception) {
                Logger.warn(e, "心跳发送失败")
            }
            // hasActiveHeartbeat 为真时 5 分钟间隔，否则 15 分钟间隔
            val interval = if (service.hasActiveHeartbeat) 5 * 60 * 1000L else 15 * 60 * 1000L
            delay(interval)
        }
    }
}
