/*
 * Touches KeepAliveService.FLAG on the IO dispatcher and turns any exception from that access into
 * the result instead of propagating it.
 */
package com.drateto.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 正常结束返回 null，出现异常时返回 Unit
internal suspend fun sendHeartbeat(service: KeepAliveService): Unit? = withContext(Dispatchers.IO) {
    try {
        KeepAliveService.FLAG
        null
    } catch (e: Exception) {
        Unit
    }
}
