package detect

import ai.share.model.RiskLevel

/**
 * 端侧 AI 识别结果：风险等级、0-100 评分、0-1 置信度、命中的特征词、识别依据与结论标签。
 */
data class AiDetectResult(
    val riskLevel: RiskLevel,
    val score: Int,
    val confidence: Float,
    val terms: List<String>,
    val reasons: List<String>,
    val label: String,
)
