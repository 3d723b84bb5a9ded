/*
 * Function object that ignores its argument and always returns null.
 */
package com.drateto.app.ui.ai

object NullKeyFunction : (Any) -> Any? {
    override fun invoke(value: Any): Any? {
        return null
    }

}
