/*
 * Stand-in for the private state of Sentry's EnvelopeFileObserverIntegration (sentry-android-core)
 * that MultiTaskRunnable's Sentry branch reads: the start lock, the closed flag and the outbox
 * sender start. Sentry keeps these private; only the called members are here.
 */
package io.sentry.android.core

import io.sentry.IScopes

abstract class EnvelopeFileObserverIntegration {
    /** Lock held while starting. */
    val startLock = Any()

    /** Set once the integration is closed. */
    @Volatile
    var isClosed = false

    /** Starts watching [envelopePath] for envelopes to send through [scopes]. */
    abstract fun startOutboxSender(scopes: IScopes, envelopePath: String)
}
