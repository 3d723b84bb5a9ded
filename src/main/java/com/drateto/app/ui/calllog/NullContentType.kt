/*
 * Content type function that returns null for any input, so all items share one type.
 */
package com.drateto.app.ui.calllog

object NullContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
