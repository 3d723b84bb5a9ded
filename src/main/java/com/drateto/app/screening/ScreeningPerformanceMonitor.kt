/*
 * Times the stages of screening one call and logs warnings when a stage or the whole run is slow.
 * Each run makes a PerformanceTracker, wraps every stage in step, then calls snapshot once the
 * stages are done. step records each stage's milliseconds in the tracker's shared timings map.
 * snapshot measures total time from the tracker's creation and copies that map. The companion's
 * log functions take this data and write one line each, listing stages from fastest to slowest.
 */
package com.drateto.app.screening

import ai.share.model.RiskLevel
import detect.CallAction
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 拦截性能监控与诊断。
 *
 * 每一步计时后检查阈值，超出阈值打印警告。
 * 全链路耗时超过 200ms 时打印告警。
 */
@Singleton
class ScreeningPerformanceMonitor @Inject constructor() {

    /**
     * Holds the total in milliseconds and a separate copy of the step timings, so adding more
     * steps later does not change a snapshot.
     */
    data class PerformanceSnapshot(
        val totalMs: Long,
        val stepTimings: Map<String, Long>,
    )

    /**
     * An inner class, so it is created through a monitor instance. startNanos is fixed when the
     * tracker is built, which is where the total starts.
     */
    inner class PerformanceTracker {
        val startNanos = System.nanoTime()
        val timings = mutableMapOf<String, Long>()

        /**
         * 记录单步耗时（出错时也记录），超过阈值时打印警告。
         */
        suspend fun <T> step(name: String, block: suspend () -> T): T {
            val stepStart = System.nanoTime()
            // The finally block records and checks the timing even when block throws or is
            // cancelled. The exception still reaches the caller.
            try {
                return block()
            } finally {
                // Integer division cuts off the fraction, so 4_999_999 ns counts as 4 ms.
                val elapsedMs = (System.nanoTime() - stepStart) / 1_000_000
                // Running the same name twice replaces its earlier timing.
                timings[name] = elapsedMs

                // Any name not listed gets Long.MAX_VALUE, so it never warns. For example, "cloud"
                // taking 160 ms is over 150 and logs a warning.
                val threshold = when (name) {
                    "whitelist" -> STEP_WHITELIST_MS
                    "blacklist" -> STEP_BLACKLIST_MS
                    "offline_db" -> STEP_OFFLINE_DB_MS
                    "cloud" -> STEP_CLOUD_MS
                    else -> Long.MAX_VALUE
                }
                // The test is strictly greater, so a whitelist step of exactly 5 ms does not warn.
                if (elapsedMs > threshold) {
                    Log.w(TAG, "性能告警: $name 耗时 ${elapsedMs}ms 超过阈值 ${threshold}ms")
                }
            }
        }

        /**
         * 获取性能快照。全链路耗时超过 200ms 时打印告警。
         */
        fun snapshot(): PerformanceSnapshot {
            // Counts all time since the tracker was created, including gaps between steps.
            val totalMs = (System.nanoTime() - startNanos) / 1_000_000
            if (totalMs > OVERALL_WARNING_MS) {
                Log.w(TAG, "性能告警: 全链路耗时 ${totalMs}ms 超过阈值 ${OVERALL_WARNING_MS}ms")
            }
            return PerformanceSnapshot(
                totalMs = totalMs,
                stepTimings = timings.toMap(),
            )
        }
    }

    companion object {
        private const val TAG = "CallGuardPerf"
        /** 全链路性能告警阈值（ms）。超过此值打印告警。 */
        const val OVERALL_WARNING_MS = 200L
        /**
         * Per-step limits in milliseconds. step picks one by matching the step name.
         */
        private const val STEP_WHITELIST_MS = 5L
        private const val STEP_BLACKLIST_MS = 10L
        private const val STEP_OFFLINE_DB_MS = 30L
        private const val STEP_CLOUD_MS = 150L

        /**
         * 记录拦截完成日志。
         */
        fun logInterceptionCompleted(
            maskedPhone: String,
            action: CallAction?,
            riskLevel: RiskLevel,
            source: String,
            snapshot: PerformanceSnapshot,
        ) {
            // Sorts by duration in ascending order, so the slowest step comes last. Ties keep the
            // map's insertion order.
            val stepsStr = snapshot.stepTimings.entries
                .sortedBy { it.value }
                .joinToString(", ") { "${it.key}=${it.value}ms" }
            Log.i(
                TAG,
                "拦截完成: phone=$maskedPhone, action=$action, risk=$riskLevel, " +
                    "source=$source, total=${snapshot.totalMs}ms, steps=[$stepsStr]",
            )
        }

        /**
         * 记录拦截超时日志。
         */
        fun logInterceptionTimeout(
            maskedPhone: String,
            elapsedMs: Long,
            completedSteps: Map<String, Long>,
        ) {
            Log.w(
                TAG,
                "拦截超时: phone=$maskedPhone, elapsed=${elapsedMs}ms, " +
                    "completed=[${completedSteps.entries.sortedBy { it.value }.joinToString(", ") { "${it.key}=${it.value}ms" }}]",
            )
        }
    }
}
