package ai.share.model

/** 风险等级；[code] 为数据库、服务端与 AI 引擎共用的数字代码。 */
enum class RiskLevel(val code: Int) {
    UNKNOWN(0),
    SAFE(1),
    LOW(2),
    MEDIUM(3),
    HIGH(4),
}
