/*
 * A function object whose invoke just runs the wrapped no-argument callback.
 */
package com.drateto.app.ui.auth

internal class CallbackWrapper(val callback: () -> Unit) : () -> Unit { override fun invoke() { callback() } }
