package detect

import ai.share.model.RiskLevel

/** 拦截链路的最终决策：动作、风险、命中来源与展示标签。 */
data class ScreeningDecision(
    val action: CallAction,
    val risk: RiskLevel,
    val source: String,
    val label: String? = null,
)
