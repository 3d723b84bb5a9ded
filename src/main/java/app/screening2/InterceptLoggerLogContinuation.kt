/*
 * Stores one interception decision as a call-log row, then optionally writes a debug line with the
 * duration of each step. The caller's type goes into phoneEncrypted, reason into typeTag, and the
 * action name is lowercased.
 */
package app.screening2

import android.util.Log
import ai.share.model.RiskLevel
import com.drateto.app.data.local.CallLogEntity
import detect.CallAction

private const val TAG = "InterceptLogger"

/** 写入拦截决策日志，并在调试日志中输出各步骤耗时。 */
suspend fun InterceptLogger.writeLog(
    hash: String,
    type: String,
    riskLevel: RiskLevel?,
    action: CallAction,
    source: String,
    decisionMs: Long,
    reason: String?,
    stepTimes: Map<String, Long>?
) {
    try {
        callLogDao.insert(
            CallLogEntity(
                phoneHash = hash,
                phoneEncrypted = type,
                riskLevel = riskLevel?.code,  // 使用风险等级的原始代码
                action = action.name.lowercase(),
                source = source,
                durationMs = decisionMs.toInt(),
                timestamp = System.currentTimeMillis(),
                typeTag = reason
            )
        )
    } catch (e: Exception) {
        Log.e(TAG, "拦截日志写入失败", e)
        // A failed insert ends the call, so no debug line is written.
        return
    }
    try {
        // A null or empty map writes nothing. Entries are ordered by ascending duration, so
        // {parse=5, lookup=2} prints as "lookup=2ms, parse=5ms".
        stepTimes?.let { times ->
            if (times.isNotEmpty()) {
                val stepInfo = times.entries
                    .sortedBy { it.value }
                    .joinToString(", ") { "${it.key}=${it.value}ms" }
                Log.d(
                    TAG,
                    "拦截决策: action=$action, risk=$riskLevel, source=$source, " +
                        "total=${decisionMs}ms, steps=[$stepInfo]"
                )
            }
        }
    } catch (e: Exception) {
        Log.e(TAG, "拦截日志写入失败", e)
    }
}
