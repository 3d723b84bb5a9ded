/*
 * Records a timed-out interception that was let through. It inserts a log row with action allow
 * and source timeout, then writes a warning.
 */
package app.screening2

import android.util.Log
import com.drateto.app.data.local.CallLogEntity

private const val TAG = "InterceptLogger"

/** 记录拦截超时后降级放行的日志。 */
suspend fun InterceptLogger.writeTimeoutLog(
    hash: String,
    decisionMs: Long
) {
    try {
        callLogDao.insert(
            CallLogEntity(
                phoneHash = hash,
                phoneEncrypted = "",
                riskLevel = null,
                action = "allow",
                source = "timeout",
                durationMs = decisionMs.toInt(),
                timestamp = System.currentTimeMillis()
            )
        )
    } catch (e: Exception) {
        Log.e(TAG, "超时日志写入失败", e)
        // A failed insert skips the warning.
        return
    }
    try {
        Log.w(TAG, "拦截超时降级放行: hash=$hash, duration=${decisionMs}ms")
    } catch (e: Exception) {
        Log.e(TAG, "超时日志写入失败", e)
    }
}
