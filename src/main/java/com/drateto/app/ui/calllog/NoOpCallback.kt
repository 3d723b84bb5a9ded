/*
 * Callback object whose invoke has an empty body, so calling it does nothing.
 */
package com.drateto.app.ui.calllog

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
