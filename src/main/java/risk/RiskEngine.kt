package risk

import app.screening2.InterceptMode
import com.drateto.app.ui.ScreeningMode
import mode.Verdict

/**
 * 按拦截模式裁决风险档位：智能模式只拦高风险，反诈模式拦中风险及以上，严格模式拦低风险及以上。
 * 安全与未知档位一律放行。
 */
class RiskEngine(val prefixRules: PrefixMatcher) {

    fun decide(level: InterceptMode, mode: ScreeningMode): Verdict {
        val threshold = when (mode) {
            ScreeningMode.SMART -> InterceptMode.HIGH
            ScreeningMode.ANTI_FRAUD -> InterceptMode.MEDIUM
            ScreeningMode.STRICT, ScreeningMode.CONTACTS_ONLY -> InterceptMode.LOW
        }
        return if (level.code >= threshold.code) Verdict.REJECT else Verdict.ALLOW
    }
}
