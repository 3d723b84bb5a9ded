package detect

/** 拦截记录中展示的 AI 结论。 */
object AiResultFormatter {
    fun describe(result: AiDetectResult): String = "${result.label}·AI ${result.score}分"
}
