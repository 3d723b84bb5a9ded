package com.drateto.app.ui.calllog

import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.work.Configuration as a_2
import androidx.work.impl.WorkDatabase
import detect.AiDetectClient
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.IScopes as c1_2
import io.sentry.NoOpScopes
import java.util.concurrent.CountDownLatch
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.model.WorkGenerationalId as WorkId

/**
 * 合并同包匿名 Runnable，按 taskType 分派。
 */
class MultiTaskRunnable(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val taskType: Int
) : Runnable {
    /**
     * arg2 receives the no-op scopes here, but the type 1 branch never reads arg2.
     */
    constructor(integration: EnvelopeFileObserverIntegration, scopes: c1_2, envelopePath: String) : this(integration, NoOpScopes.getInstance(), scopes, envelopePath, 1)
    override fun run() {
        // Each branch casts the args to fixed types. If a caller passes the wrong types for its
        // taskType, run throws ClassCastException.
        when (taskType) {
            0 -> {
                val det = arg1 as AiDetectClient
                val phoneNumber = (arg2 as MutableState<*>).value as String
                val resultState = arg3 as MutableState<Any?>
                val isLoading = arg4 as MutableState<Boolean>
                // analyze runs on whichever thread runs this Runnable. isLoading is cleared only
                // after the result has been stored.
                resultState.value = det.analyze(phoneNumber)
                isLoading.value = false
            }
            1 -> {
                val sentry = arg1 as EnvelopeFileObserverIntegration
                val scopes = arg3 as c1_2
                val envelopePath = arg4 as String
                // The check of d and the call to Z both happen under the lock on e. If d is
                // already set, nothing is called.
                synchronized(sentry.e) {
                    if (sentry.d) return
                    sentry.Z(scopes, envelopePath)
                }
            }
            2 -> {
                val view = arg1 as View
                val bitmap = arg2 as Canvas
                val manager = arg3 as ILogger
                val hint = arg4 as CountDownLatch
                try {
                    view.draw(bitmap)
                } catch (e: Throwable) {
                    manager.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e)
                } finally {
                    // Runs in finally, so a thread waiting on the latch is released even when draw
                    // throws.
                    hint.countDown()
                }
            }
            else -> {
                // Any taskType other than 0, 1 or 2 ends up here. The work is cancelled on every
                // scheduler before scheduling runs again.
                val workers = arg1 as List<Scheduler>
                workers.forEach { it.cancel((arg2 as WorkId).workSpecId) }
                Schedulers.schedule(arg3 as a_2, arg4 as WorkDatabase, workers)
            }
        }
    }
}
