package app.screening2

/** 与风险等级代码一一对应的拦截档位，供 RiskEngine 按模式裁决。 */
enum class InterceptMode(val code: Int) {
    UNKNOWN(0),
    SAFE(1),
    LOW(2),
    MEDIUM(3),
    HIGH(4),
}
