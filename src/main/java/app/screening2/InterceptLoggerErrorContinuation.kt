/*
 * Records an intercepted call that failed and was let through. It inserts a log row with action
 * allow, source error and no risk level, then writes the failure to the Android error log.
 */
package app.screening2

import android.util.Log
import com.drateto.app.data.local.CallLogEntity

private const val TAG = "InterceptLogger"

/** 记录拦截异常后降级放行的日志。 */
suspend fun InterceptLogger.writeErrorLog(
    hash: String,
    decisionMs: Long,
    error: Exception
) {
    try {
        callLogDao.insert(
            CallLogEntity(
                phoneHash = hash,
                phoneEncrypted = "",
                riskLevel = null,
                action = "allow",
                source = "error",
                durationMs = decisionMs.toInt(),
                timestamp = System.currentTimeMillis()
            )
        )
    } catch (e: Exception) {
        Log.e(TAG, "错误日志写入失败", e)
        // If the database insert failed, stop here so the error-log line is written only for
        // stored rows.
        return
    }
    try {
        Log.e(TAG, "拦截异常降级放行: hash=$hash, duration=${decisionMs}ms", error)
    } catch (e: Exception) {
        Log.e(TAG, "错误日志写入失败", e)
    }
}
