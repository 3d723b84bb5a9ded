/*
 * Decides for each incoming call whether to allow, reject or silence it, and sends the platform a
 * matching call response. onScreenCall checks and normalizes the number on the calling thread. It
 * then starts a coroutine on the service scope that runs evaluateCall within 180 ms, answers
 * through respondTo, and writes performance and intercept records. evaluateCall stops at the first
 * check that settles the call, and the lazily built riskEngine turns each risk level it finds into
 * a verdict under the stored screening mode. An invalid number, a timeout or an exception falls
 * back to allowing the call.
 */
package com.drateto.app.screening

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.util.Log
import com.drateto.app.ui.UserPrefs
import compat.CallResponseCompat
import app.screening.ContactLookup
import com.drateto.app.ServiceComponentImpl
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import detect.AiDetectClient
import detect.AiResultFormatter
import detect.CallAction
import ai.share.model.RiskLevel
import detect.ScreeningDecision
import detect.SpamCategory
import app.screening2.InterceptLogger
import app.screening2.PhoneNumberUtils
import app.screening2.findModeByCode
import app.screening2.writeErrorLog
import app.screening2.writeLog
import app.screening2.writeTimeoutLog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.logging.Logger
import com.drateto.app.ui.ScreeningMode
import mode.Verdict
import ai.share.repository.BlacklistRepository
import ai.share.repository.CloudQueryRepository
import ai.share.repository.OfflineDbRepository
import ai.share.repository.WhitelistRepository
import ai.share.repository.hash
import risk.PrefixMatcher
import risk.RiskEngine

/**
 * Call Screening Service Implementation.
 *
 * Checks in order: whitelist -> contacts-only mode -> prefix rules -> local blacklist ->
 * offline DB -> AI engine -> cloud lookup. On timeout or error the call is allowed.
 */
@AndroidEntryPoint
class CallScreeningServiceImpl : CallScreeningService() {

    /**
     * These fields are filled by the manual injection in onCreate. The lambda objects in
     * evaluateCall receive the whole service as `this`, which gives them access to these
     * repositories.
     */
    @Inject
    lateinit var whitelistRepository: WhitelistRepository

    @Inject
    lateinit var blacklistRepository: BlacklistRepository

    @Inject
    lateinit var offlineDbRepository: OfflineDbRepository

    @Inject
    lateinit var cloudQueryRepository: CloudQueryRepository

    /**
     * On a timeout this logger gets both a timeout record and the normal record. After an
     * exception it gets an error record.
     */
    @Inject
    lateinit var interceptLogger: InterceptLogger

    /**
     * Supplies a new PerformanceTracker for each call; its step timings feed the completion and
     * timeout logs.
     */
    @Inject
    lateinit var performanceMonitor: ScreeningPerformanceMonitor

    /**
     * AI 诈骗识别引擎。
     */
    @Inject
    lateinit var aiSpamEngine: AiDetectClient

    @Inject
    lateinit var userPrefs: UserPrefs

    @Inject
    lateinit var contactLookup: ContactLookup

    /**
     * Built on first access, which is the first time a blacklist, offline, AI or cloud risk level
     * has to be turned into a verdict.
     */
    val riskEngine by lazy {
        RiskEngine(PrefixMatcher(0))
    }

    /**
     * The SupervisorJob keeps one failed screening coroutine from cancelling the others running in
     * this scope.
     */
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as ServiceComponentImpl).injectCallScreeningServiceImpl(this)
        super.onCreate()
        // Replaces the scope built at construction with a new one for this service instance.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    override fun onScreenCall(callDetails: Call.Details) {
        // Timing starts before normalization, so the completion duration covers more than the
        // tracker's own start used in the timeout path.
        val startTimeNs = System.nanoTime()

        // For a tel: handle this is the number without the scheme; a call with no handle gives
        // null and is allowed.
        val rawNumber = callDetails.handle?.schemeSpecificPart
        if (rawNumber.isNullOrBlank()) {
            Logger.warn("无法获取来电号码，放行")
            // Early exits answer at once on the calling thread, before any coroutine starts.
            allowCall(callDetails)
            return
        }

        // The normalized form is the one that is validated, hashed, masked and passed to every
        // lookup.
        val phoneNumber = PhoneNumberUtils.normalizeNumber(rawNumber)
        if (phoneNumber.isBlank() || !PhoneNumberUtils.isValidNumber(phoneNumber)) {
            Logger.warn("号码格式无效，放行: raw=$rawNumber")
            allowCall(callDetails)
            return
        }

        // The hash keys the intercept records, and the masked form is used in every log line.
        val numberHash = phoneNumber.hash()
        val maskedNumber = PhoneNumberUtils.maskNumber(phoneNumber)
        Logger.debug("来电筛选: masked=$maskedNumber, raw=${PhoneNumberUtils.maskNumberOrStars(rawNumber)}")

        scope.launch {
            val tracker = performanceMonitor.PerformanceTracker()
            // Set only after a response has gone out, so the catch block never answers the same
            // call twice.
            var responded = false
            try {
                // 超时后降级放行，仍走统一的响应与记录流程
                val decision = withTimeoutOrNull(180L) {
                    evaluateCall(phoneNumber, tracker)
                } ?: run {
                    // Integer division truncates, so 183_400_000 ns gives 183 ms.
                    val elapsed = (System.nanoTime() - tracker.startNanos) / 1_000_000
                    Logger.warn("拦截超时降级放行: masked=$maskedNumber, elapsed=${elapsed}ms")
                    ScreeningPerformanceMonitor.logInterceptionTimeout(
                        maskedNumber,
                        elapsed,
                        tracker.timings.toMap()
                    )
                    interceptLogger.writeTimeoutLog(
                        hash = numberHash,
                        decisionMs = elapsed
                    )
                    // This decision has no label, so the AI description lookup after the response
                    // supplies its reason.
                    ScreeningDecision(
                        action = CallAction.ALLOW,
                        risk = RiskLevel.UNKNOWN,
                        source = "timeout"
                    )
                }

                // Running under NonCancellable means a cancelled scope job cannot skip sending the
                // response at this point.
                withContext(NonCancellable) {
                    respondTo(callDetails, decision)
                }
                responded = true

                // The snapshot and the logging come after the response, so they do not delay the
                // call.
                val cacheStats = tracker.snapshot()
                val elapsed = (System.nanoTime() - startTimeNs) / 1_000_000
                ScreeningPerformanceMonitor.logInterceptionCompleted(
                    maskedNumber,
                    decision.action,
                    decision.risk,
                    decision.source,
                    cacheStats
                )

                // Decisions without a label trigger a second AI detection purely for the log text.
                // A failure there yields a null reason rather than an exception.
                val aiLabel = decision.label ?: runCatching {
                    AiResultFormatter.describe(aiSpamEngine.detect(phoneNumber))
                }.getOrNull()
                // The record stores the normalized number as its type, together with the step
                // timings from the snapshot.
                interceptLogger.writeLog(
                    hash = numberHash,
                    type = phoneNumber,
                    action = decision.action,
                    riskLevel = decision.risk,
                    source = decision.source,
                    decisionMs = elapsed,
                    reason = aiLabel,
                    stepTimes = cacheStats.stepTimings
                )

                Logger.info(
                    "拦截完成: masked=$maskedNumber, " +
                        "action=${decision.action}, risk=${decision.risk}, " +
                        "source=${decision.source}, duration=${elapsed}ms"
                )

            } catch (e: Exception) {
                // The catch also handles failures thrown after the response, such as a logging
                // error; in that case the earlier response stands.
                val elapsed = (System.nanoTime() - startTimeNs) / 1_000_000
                Logger.error(e, "拦截过程中发生异常，降级放行: masked=$maskedNumber")

                // This nested try makes sure a failing allowCall still lets the error be logged
                // below. A call that already has its response is not answered again.
                if (!responded) try {
                    allowCall(callDetails)
                } catch (e2: Exception) {
                    Logger.error(e2, "响应放行也失败了，来电可能无响应")
                }

                // Writes directly to the platform log under the CallGuardPerf tag, in addition to
                // the app Logger.
                Log.e("CallGuardPerf",
                    "拦截异常: phone=$maskedNumber, elapsed=${elapsed}ms, error=${e.message}", e)
                interceptLogger.writeErrorLog(
                    hash = numberHash,
                    decisionMs = elapsed,
                    error = e
                )
            }
        }
    }

    /**
     * Each check runs inside tracker.step under a fixed name, and those names become the keys of
     * the recorded step timings.
     */
    private suspend fun evaluateCall(
        phoneNumber: String,
        tracker: ScreeningPerformanceMonitor.PerformanceTracker
    ): ScreeningDecision {
        // The mode is read once per call and used only by riskEngine.decide for the blacklist,
        // offline, AI and cloud levels.
        val mode = readInterceptMode()

        // 0. 白名单检查（优先级最高，跳过所有拦截）
        val isWhitelisted = tracker.step("whitelist") {
            IsWhitelistedLambda(this, phoneNumber)
        }
        if (isWhitelisted) {
            return ScreeningDecision(
                action = CallAction.ALLOW,
                risk = RiskLevel.SAFE,
                source = "whitelist",
                label = "白名单联系人"
            )
        }

        // 0-b. 仅联系人模式：非白名单号码一律拦截
        if (isContactsOnlyMode()) {
            // This check runs before any riskEngine decision, so mapping "contacts_only" to STRICT
            // in readInterceptMode has no effect on this branch.
            return ScreeningDecision(
                action = CallAction.REJECT,
                risk = RiskLevel.HIGH,
                source = "contacts_only",
                label = "非联系人来电"
            )
        }

        // 1. 号码前缀规则命中则直接拦截，并按号段归类标签
        val prefixAction = tracker.step("prefix_match") {
            PrefixActionLambda(this, phoneNumber)
        }
        // Only REJECT ends evaluation here; any other prefix action falls through to the blacklist
        // check.
        if (prefixAction == CallAction.REJECT) {
            val prefix3 = phoneNumber.take(3)
            val prefix4 = phoneNumber.take(4)
            // Order matters: "00…" is FRAUD first. "4001…" hits the 400 rule and becomes
            // TELEMARKETING. "10690…" misses every three-character rule, then matches prefix4
            // "1069". Numbers shorter than three characters match nothing.
            val category = when {
                phoneNumber.startsWith("00") -> SpamCategory.FRAUD
                prefix3 == "400" || prefix3 == "800" -> SpamCategory.TELEMARKETING
                prefix3 == "955" -> SpamCategory.CUSTOMER_SERVICE
                prefix3 in setOf("950", "951", "952", "953", "956", "957", "958", "959") ||
                    prefix3.startsWith("96") -> SpamCategory.TELEMARKETING
                prefix4 == "1069" -> SpamCategory.TELEMARKETING
                prefix3 in setOf("162", "165", "167", "170", "171") -> SpamCategory.HARASSMENT
                else -> null
            }
            // A null category, as in the else branch, falls back to the generic harassment label.
            val catLabel = category?.label ?: "骚扰电话"
            return ScreeningDecision(
                action = CallAction.REJECT,
                risk = RiskLevel.HIGH,
                source = "prefix_rule",
                label = catLabel
            )
        }

        // 2. 本地用户黑名单（手动加入）
        val localBlacklist = tracker.step("blacklist") {
            BlacklistResultLambda(this, phoneNumber)
        }
        // A blacklist entry alone does not reject. Its risk level must produce REJECT under the
        // current mode; otherwise evaluation continues.
        if (localBlacklist != null) {
            val risk = localBlacklist.riskLevel
            if (riskEngine.decide(findModeByCode(risk), mode) == Verdict.REJECT) {
                return ScreeningDecision(
                    action = CallAction.REJECT,
                    risk = risk,
                    source = "local_blacklist",
                    label = "手动黑名单"
                )
            }
        }

        // 3. 离线诈骗数据库查询
        val offlineResult = tracker.step("offline_db") {
            OfflineResultLambda(this, phoneNumber)
        }
        if (offlineResult != null) {
            val offlineRisk = offlineResult.riskLevel
            if (riskEngine.decide(findModeByCode(offlineRisk), mode) == Verdict.REJECT) {
                // Unknown type tags keep their raw tag text as the label.
                val label = SpamCategory.labelFor(offlineResult.typeTag) ?: offlineResult.typeTag
                return ScreeningDecision(
                    action = CallAction.REJECT,
                    risk = offlineRisk,
                    source = "offline_db",
                    label = label
                )
            }
        }

        // 4. AI 智能诈骗识别
        val aiResult = tracker.step("ai_engine") {
            AiAnalysisLambda(this, phoneNumber)
        }
        // A non-rejecting AI result is kept so that step 5b can use it when the cloud has no
        // answer.
        if (aiResult != null) {
            val aiRisk = aiResult.riskLevel
            if (riskEngine.decide(findModeByCode(aiRisk), mode) == Verdict.REJECT) {
                return ScreeningDecision(
                    action = CallAction.REJECT,
                    risk = aiRisk,
                    source = "ai_engine",
                    label = AiResultFormatter.describe(aiResult)
                )
            }
        }

        // 5. 云端查询
        val cloudResult = tracker.step("cloud") {
            CloudResultLambda(this, phoneNumber)
        }

        // The cloud result is used without a null check, unlike the earlier steps.
        val cloudRisk = cloudResult.riskLevel
        val verdict = riskEngine.decide(findModeByCode(cloudRisk), mode)

        // 5b. 云端结果未知时，采纳 AI 兜底结果（放行）
        if (cloudRisk == RiskLevel.UNKNOWN && aiResult != null) {
            val aiLabel = AiResultFormatter.describe(aiResult)
            return ScreeningDecision(
                action = CallAction.ALLOW,
                risk = aiResult.riskLevel,
                source = "ai_engine_fallback",
                label = aiLabel
            )
        }

        // The source records whether the cloud answer came from the cache, which keeps logged
        // sources distinct.
        val source = if (cloudResult.fromCache) "cloud_cache" else "cloud"
        val label = SpamCategory.labelFor(cloudResult.typeTag) ?: cloudResult.typeTag

        return if (verdict == Verdict.REJECT) {
            ScreeningDecision(
                action = CallAction.REJECT,
                risk = cloudRisk,
                source = source,
                label = label
            )
        } else {
            ScreeningDecision(
                action = CallAction.ALLOW,
                risk = cloudRisk,
                source = source,
                label = label
            )
        }
    }

    /**
     * Any unrecognized value, or a failed read, falls back to SMART.
     */
    private suspend fun readInterceptMode(): ScreeningMode {
        return try {
            when (userPrefs.rawInterceptMode()) {
                "anti_fraud" -> ScreeningMode.ANTI_FRAUD
                "strict" -> ScreeningMode.STRICT
                "smart" -> ScreeningMode.SMART
                // 旧的"仅联系人"映射到严格模式
                "contacts_only" -> ScreeningMode.STRICT
                else -> ScreeningMode.SMART
            }
        } catch (e: Exception) {
            Logger.warn(e, "读取拦截模式失败，使用默认智能模式")
            ScreeningMode.SMART
        }
    }

    /**
     * 仅联系人模式：开启后除白名单外的所有来电一律拦截。
     */
    private suspend fun isContactsOnlyMode(): Boolean {
        // The preference is read a second time here; a read failure counts as the mode being off,
        // so screening continues with the other checks.
        return try {
            userPrefs.rawInterceptMode() == "contacts_only"
        } catch (e: Exception) {
            Logger.warn(e, "读取仅联系人模式失败，按未开启处理")
            false
        }
    }

    /**
     * All four flags are false, so the call rings normally and stays in the call log and
     * notifications.
     */
    private fun allowCall(callDetails: Call.Details) {
        val response = CallScreeningService.CallResponse.Builder()
            .setDisallowCall(false)
            .setRejectCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false)
            .build()

        respondToCall(callDetails, response)
    }

    private fun respondTo(callDetails: Call.Details, decision: ScreeningDecision) {
        val builder = CallScreeningService.CallResponse.Builder()
        // Every action keeps the call log entry and the notification.
        when (decision.action) {
            CallAction.REJECT -> {
                // Rejecting is paired with disallowing; together they end the call rather than
                // just stopping it from ringing through.
                builder.setRejectCall(true)
                builder.setDisallowCall(true)
                builder.setSkipCallLog(false)
                builder.setSkipNotification(false)
            }
            CallAction.SILENCE -> {
                builder.setRejectCall(false)
                // Below Android 10 this only disallows without rejecting; from 10 on the call is
                // allowed and its ringing silenced.
                builder.setDisallowCall(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                // Android 10+ 静音 API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    CallResponseCompat.applyAndroid10Flags(builder)
                }
                builder.setSkipCallLog(false)
                builder.setSkipNotification(false)
            }
            // SKIP is answered exactly like ALLOW.
            CallAction.ALLOW, CallAction.SKIP -> {
                builder.setRejectCall(false)
                builder.setDisallowCall(false)
                builder.setSkipCallLog(false)
                builder.setSkipNotification(false)
            }
        }

        val response = builder.build()
        respondToCall(callDetails, response)
    }
}
