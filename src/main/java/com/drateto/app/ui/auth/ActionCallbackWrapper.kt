/*
 * Adapts a no-argument callback into a function object that forwards each invoke.
 */
package com.drateto.app.ui.auth

internal class ActionCallbackWrapper(val callback: () -> Unit) : () -> Unit { override fun invoke() { callback() } }
