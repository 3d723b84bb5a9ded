/*
 * Renders a map entry as key=value plus ms, e.g. cloud→120 gives cloud=120ms.
 */
package com.drateto.app.screening

object EntryFormatter : (Map.Entry<*, *>) -> String {
  override fun invoke(entry: Map.Entry<*, *>): String = "${entry.key}=${entry.value}ms"
}
