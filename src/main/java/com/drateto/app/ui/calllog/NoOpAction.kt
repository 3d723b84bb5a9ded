/*
 * Function object that does nothing when invoked, used where a handler needs no action.
 */
package com.drateto.app.ui.calllog

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
