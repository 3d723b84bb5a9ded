package detect

/** 共享上报时附带的识别依据。 */
object AiDetectReasons {
    fun format(result: AiDetectResult): String =
        result.reasons.joinToString("、").ifEmpty { result.label }
}
