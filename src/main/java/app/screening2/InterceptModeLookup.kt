package app.screening2

import ai.share.model.RiskLevel

/** 根据风险等级代码查找对应的 [InterceptMode]，未匹配时返回 UNKNOWN。 */
fun findModeByCode(code: RiskLevel): InterceptMode =
    InterceptMode.values().firstOrNull { it.code == code.code } ?: InterceptMode.UNKNOWN
