package detect

import ai.share.model.RiskLevel
import app.screening.SpamTerms
import app.screening2.PhoneNumberUtils

/**
 * 端侧 AI 号码识别：只依据号码本身（号段、格式、境外来源）打分，号码不出手机。
 */
class AiDetectClient {

    /** 识别用户输入的号码；清洗后没有数字时返回 null。 */
    fun analyze(input: String): AiDetectResult? {
        if (PhoneNumberUtils.normalizeNumber(input).isBlank()) return null
        return detect(input)
    }

    fun detect(phoneNumber: String): AiDetectResult {
        val number = PhoneNumberUtils.normalizeNumber(phoneNumber)
        val terms = LinkedHashSet<String>()
        val reasons = mutableListOf<String>()
        var score = 0
        fun hit(points: Int, term: String, reason: String) {
            score += points
            terms += term
            reasons += reason
        }

        val raw = phoneNumber.trim()
        val prefix3 = number.take(3)
        when {
            number.startsWith("00") || (raw.startsWith("+") && !raw.startsWith("+86")) -> hit(75, "境外", "境外来电")
            number.startsWith("1069") -> hit(45, "短信群发", "短信群发号段")
            prefix3 in setOf("162", "165", "167", "170", "171") -> hit(55, "虚拟号", "虚拟运营商号段")
            prefix3 == "400" || prefix3 == "800" -> hit(45, "商业外呼", "企业外呼号码")
            prefix3 != "955" && (number.startsWith("95") || number.startsWith("96")) -> hit(40, "营销", "95/96 号段外呼")
        }
        if (!PhoneNumberUtils.isValidNumber(number)) hit(35, "伪基站", "号码格式异常")

        score = score.coerceAtMost(100)
        val level = when {
            score >= 70 -> RiskLevel.HIGH
            score >= 40 -> RiskLevel.MEDIUM
            score >= 20 -> RiskLevel.LOW
            else -> RiskLevel.SAFE
        }
        val label = when {
            level == RiskLevel.SAFE -> "正常号码"
            terms.any { it in SpamTerms.marketingTerms } -> SpamCategory.TELEMARKETING.label
            terms.any { it in SpamTerms.fraudTerms } -> SpamCategory.FRAUD.label
            else -> SpamCategory.HARASSMENT.label
        }
        // 命中的依据越多越确定；没有任何可疑特征时按 0.9 判为正常
        val confidence = if (reasons.isEmpty()) 0.9f else minOf(0.55f + 0.15f * reasons.size, 0.95f)
        return AiDetectResult(level, score, confidence, terms.toList(), reasons, label)
    }
}
