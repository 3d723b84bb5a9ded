package mode

/** 风险引擎对某一风险等级在当前拦截模式下的裁决。 */
enum class Verdict {
    ALLOW,
    REJECT,
}
