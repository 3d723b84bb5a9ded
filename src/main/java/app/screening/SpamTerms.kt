/*
 * Keyword sets that AiShareScanner matches against detection terms to choose categories.
 */
package app.screening

object SpamTerms {
    val fraudTerms = setOf("境外", "虚拟号", "伪基站", "短号")
    val marketingTerms = setOf("营销", "商业外呼", "短信群发", "AI标记")
}
