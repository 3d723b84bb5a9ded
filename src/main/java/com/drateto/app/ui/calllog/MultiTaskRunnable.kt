/*
 * Runnable whose run picks one of four jobs by taskType and casts the four untyped arguments to
 * the types that job needs. Type 0 stores an AI analysis of a phone number and clears a loading
 * flag. Type 1 starts a Sentry outbox sender, and type 2 draws a view onto a canvas and then
 * releases a latch. Any other value cancels one work item on every scheduler and then schedules
 * again. Callers must fill each slot with the type that branch casts, or run throws.
 */
package com.drateto.app.ui.calllog

import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import detect.AiDetectClient
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.IScopes
import io.sentry.NoOpScopes
import java.util.concurrent.CountDownLatch
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.model.WorkGenerationalId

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
    constructor(integration: EnvelopeFileObserverIntegration, scopes: IScopes, envelopePath: String) : this(integration, NoOpScopes.getInstance(), scopes, envelopePath, 1)
    override fun run() {
        when (taskType) {
            0 -> {
                val det = arg1 as AiDetectClient
                // arg2 must be a state that holds a String, and a null value makes this cast
                // throw.
                val phoneNumber = (arg2 as MutableState<*>).value as String
                val resultState = arg3 as MutableState<Any?>
                val isLoading = arg4 as MutableState<Boolean>
                // Analysis runs synchronously on the calling thread. If analyze throws, the
                // loading flag stays true.
                resultState.value = det.analyze(phoneNumber)
                isLoading.value = false
            }
            1 -> {
                val sentry = arg1 as EnvelopeFileObserverIntegration
                val scopes = arg3 as IScopes
                val envelopePath = arg4 as String
                // The closed check and the outbox sender start both happen under the start lock. If
                // the integration is already closed, nothing is called.
                synchronized(sentry.startLock) {
                    if (sentry.isClosed) return
                    sentry.startOutboxSender(scopes, envelopePath)
                }
            }
            2 -> {
                val view = arg1 as View
                val canvas = arg2 as Canvas
                val logger = arg3 as ILogger
                val latch = arg4 as CountDownLatch
                try {
                    view.draw(canvas)
                } catch (e: Throwable) {
                    logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e)
                } finally {
                    // The latch counts down even when drawing throws, so a thread waiting on it is
                    // always released.
                    latch.countDown()
                }
            }
            else -> {
                val schedulers = arg1 as List<Scheduler>
                // Every scheduler cancels the work spec id before Schedulers.schedule runs with
                // the configuration and database.
                schedulers.forEach { it.cancel((arg2 as WorkGenerationalId).workSpecId) }
                Schedulers.schedule(arg3 as Configuration, arg4 as WorkDatabase, schedulers)
            }
        }
    }
}
