/*
 * Builds spam-report records for phone numbers from two device sources, the blocked-number
 * provider and the call log, and writes them through AiShareDao in one batch. scanAndCollect reads
 * blocked numbers first, then folds call-log rows into one CallStats per normalized number, and
 * merges both with blocked numbers first. Each merged number is checked against SharedEntityLookup
 * and the local DAO before AiDetectClient runs on it. Call-log numbers must also pass a repeat,
 * risk and no-name filter that blocked numbers skip. Every scanned number ends as either collected
 * or skipped.
 */
package app.screening

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.BlockedNumberContract
import android.provider.CallLog
import androidx.core.content.ContextCompat
import ai.share.model.RiskLevel
import ai.share.repository.hash
import detect.AiDetectClient
import detect.AiDetectReasons
import app.data.dao.AiShareDao
import app.data.dao.SharedEntityLookup
import app.screening2.PhoneNumberUtils
import com.drateto.app.data.local.AiSharedEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiShareScanner @Inject constructor(
    @ApplicationContext val context: Context,
    private val aiEngine: AiDetectClient,
    private val uploader: AiShareDao,
    private val remoteApi: SharedEntityLookup
) {

    /**
     * Counters for one scan; when the scan completes, scanned equals collected plus skipped.
     */
    data class ScanSummary(
        val scanned: Int = 0,
        val collected: Int = 0,
        val skipped: Int = 0
    )

    /**
     * Per-number aggregate. The first row seen sets displayName to the raw, unnormalized number,
     * and hasName becomes true if any row carries a cached name.
     */
    class CallStats {
        var callCount = 0
        var lastCalledAt = 0L
        var hasName = false
        var displayName = ""
    }

    /**
     * Only the two provider queries catch exceptions. Failures in the remote lookup, the DAO,
     * detection or the upsert propagate, and no summary is returned.
     */
    suspend fun scanAndCollect(): ScanSummary {
        val scanned = AtomicInteger(0)
        val collected = AtomicInteger(0)
        val skipped = AtomicInteger(0)

        val blockedNumbers = mutableSetOf<String>()
        // Any exception from this query is swallowed, so the scan continues with whatever blocked
        // numbers were read, possibly none.
        try {
            context.contentResolver.query(
                BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                arrayOf(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER),
                null, null, null
            )?.use { cursor ->
                val col = cursor.getColumnIndex(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER)
                while (cursor.moveToNext()) {
                    val number = cursor.getString(col) ?: continue
                    // The same normalization is applied to call-log numbers, so one number from
                    // both sources gets the same key and merges.
                    val normalized = PhoneNumberUtils.normalizeNumber(number)
                    if (normalized.isNotBlank() && PhoneNumberUtils.isValidNumber(normalized))
                        blockedNumbers.add(normalized)
                }
            }
        } catch (e: Exception) {}

        // Rows arrive sorted by DATE descending, so insertion order puts the most recently called
        // number first.
        val callLogEntries = LinkedHashMap<String, CallStats>()
        val hasPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED

        // Without READ_CALL_LOG, only blocked numbers are scanned.
        if (hasPermission) {
            try {
                context.contentResolver.query(
                    CallLog.Calls.CONTENT_URI,
                    arrayOf(
                        CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE,
                        CallLog.Calls.TYPE,
                        CallLog.Calls.CACHED_NAME
                    ),
                    null, null,
                    CallLog.Calls.DATE + " DESC"
                )?.use { cursor ->
                    val colNum = cursor.getColumnIndex(CallLog.Calls.NUMBER)
                    val colDate = cursor.getColumnIndex(CallLog.Calls.DATE)
                    val colName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)
                    while (cursor.moveToNext()) {
                        val number = cursor.getString(colNum) ?: continue
                        val normalized = PhoneNumberUtils.normalizeNumber(number)
                        if (normalized.isBlank() || !PhoneNumberUtils.isValidNumber(normalized)) continue

                        val stats = callLogEntries.getOrPut(normalized) { CallStats() }
                        // Since rows are newest first, this keeps the raw number from the most
                        // recent call.
                        if (stats.displayName.isBlank()) stats.displayName = number
                        stats.callCount++
                        val ts = cursor.getLong(colDate)
                        // Keeps the maximum timestamp regardless of row order.
                        if (ts > stats.lastCalledAt) stats.lastCalledAt = ts
                        // getColumnIndex returns -1 for a missing column. A single named row is
                        // enough to exclude the number later.
                        if (colName >= 0 && !cursor.isNull(colName)) stats.hasName = true
                    }
                }
            } catch (e: Exception) {}
        }

        // Blocked numbers come first, taking their call-log stats if they have any, otherwise an
        // empty CallStats with count 0. Call-log-only numbers follow in recency order with no
        // duplicates.
        val mergedMap = LinkedHashMap<String, CallStats>()
        for (num in blockedNumbers) {
            mergedMap[num] = callLogEntries[num] ?: CallStats()
        }
        for ((num, stats) in callLogEntries) {
            if (num !in mergedMap) mergedMap[num] = stats
        }

        val entities = mutableListOf<AiSharedEntity>()
        for ((phone, stats) in mergedMap) {
            scanned.incrementAndGet()
            val hash = phone.hash()

            // A number already known remotely is skipped before any local lookup or detection.
            val remoteEntity = remoteApi.findByHash(hash)
            if (remoteEntity != null) {
                skipped.incrementAndGet()
                continue
            }

            // Only an existing row with status "uploaded" is skipped. Rows with other statuses are
            // detected again and updated below.
            val existing = uploader.findByPhoneHash(hash)
            if (existing != null && existing.status == "uploaded") {
                skipped.incrementAndGet()
                continue
            }

            // A number present in both sources is treated as blocked.
            val source = if (phone in blockedNumbers) "blocked" else "call_log"
            val result = aiEngine.detect(phone)
            val risk = result.riskLevel

            // 通话记录来源：仅收集多次来电、有风险且无联系人名称的号码
            if (source == "call_log") {
                val isRisk = risk != RiskLevel.SAFE && risk != RiskLevel.UNKNOWN
                // Example: 3 calls, MEDIUM, no cached name → kept. 1 call, HIGH → skipped. 5
                // calls, SAFE → skipped. 4 calls, HIGH, with a cached name → skipped.
                val isRepeated = stats.callCount >= 2 && isRisk
                if (!isRepeated || stats.hasName) {
                    skipped.incrementAndGet()
                    continue
                }
            }

            val terms = result.terms
            // The first matching branch wins. HIGH with a marketing term but no fraud term still
            // becomes harassment. For any other level, including a blocked number detected as
            // SAFE, only a marketing term yields telemarketing, otherwise other.
            val category = when {
                risk == RiskLevel.HIGH && terms.any { it in SpamTerms.fraudTerms } -> "fraud"
                risk == RiskLevel.HIGH -> "harassment"
                risk == RiskLevel.MEDIUM && terms.any { it in SpamTerms.fraudTerms } -> "fraud"
                risk == RiskLevel.MEDIUM && terms.any { it in SpamTerms.marketingTerms } -> "telemarketing"
                risk == RiskLevel.MEDIUM -> "harassment"
                terms.any { it in SpamTerms.marketingTerms } -> "telemarketing"
                else -> "other"
            }

            val reason = AiDetectReasons.format(result)
            // A blocked number absent from the call log has an empty displayName, so the
            // normalized number is masked instead.
            val display = stats.displayName.ifBlank { phone }
            val masked = PhoneNumberUtils.maskNumber(display)

            // An existing non-uploaded row keeps its remaining fields, while its count and
            // last-call time take the larger of the stored and the scanned values. A new row is
            // built positionally with "pending" and the current time.
            entities.add(
                existing?.copy(
                    phoneMasked = masked,
                    typeTag = category,
                    typeLabel = reason,
                    riskLevel = result.score,
                    source = source,
                    callCount = maxOf(existing.callCount, stats.callCount),
                    lastCalledAt = maxOf(existing.lastCalledAt, stats.lastCalledAt)
                ) ?: AiSharedEntity(
                    hash,
                    phone,
                    masked,
                    category,
                    reason,
                    result.score,
                    source,
                    "pending",
                    null,
                    null,
                    System.currentTimeMillis(),
                    stats.callCount,
                    stats.lastCalledAt
                )
            )
            collected.incrementAndGet()
        }

        // One batch write, skipped entirely when nothing was collected.
        if (entities.isNotEmpty()) uploader.upsertAll(entities)

        return ScanSummary(
            scanned = scanned.get(),
            collected = collected.get(),
            skipped = skipped.get()
        )
    }
}
