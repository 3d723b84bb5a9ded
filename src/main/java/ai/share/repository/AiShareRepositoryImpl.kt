/*
 * Backs the AI sharing repository with two scanners, a DAO, a remote API and user preferences.
 * Each scan runs first and writes the shared last-scan key to the DataStore only after it returns.
 * An upload reads pending or failed rows from the DAO, sends them in one batch and writes each
 * row's new status back. The list and count streams are passed straight through from the DAO.
 */
package ai.share.repository

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import app.data.dao.AiShareDao
import com.drateto.app.data.local.AiSharedEntity
import com.drateto.app.data.remote.CallGuardApi
import com.drateto.app.data.remote.ReportBatchItem
import com.drateto.app.data.remote.ReportBatchRequest
import app.screening.AiShareScanner
import app.screening.ContactsScanner
import com.drateto.app.ui.UserPrefs
import com.drateto.app.ui.callGuardDataStore
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiShareRepositoryImpl @Inject constructor(
    private val scanner: AiShareScanner,
    private val contactsScanner: ContactsScanner,
    private val dao: AiShareDao,
    private val api: CallGuardApi,
    private val prefs: UserPrefs,
) : AiShareRepository {

    override fun observeShared(): Flow<List<AiSharedEntity>> = dao.observeAll()

    override fun observeSharedCount(): Flow<Int> = dao.observeUploadedCount()

    override fun observePendingCount(): Flow<Int> = dao.observeTotalCount()

    override fun observeFailedCount(): Flow<Int> = dao.observePendingOrFailedCount()

    override val uiState: Flow<Long>
        get() = prefs.aiLastScanFlow

    override suspend fun scanAndCollect(): AiShareScanner.ScanSummary {
        // The timestamp is written only after the scan returns, so a scan that throws leaves the
        // previous value in place.
        val result = scanner.scanAndCollect()
        val now = System.currentTimeMillis()
        prefs.appContext.callGuardDataStore.edit {
            it[UserPrefs.KEY_AI_LAST_SCAN_AT] = now
        }
        return result
    }

    override suspend fun scanContactsAndCollect(): ContactsScanner.ScanSummary {
        val result = contactsScanner.scanContacts()
        val now = System.currentTimeMillis()
        // This is the same key the call-log scan writes, so whichever scan finished last sets the
        // stored time.
        prefs.appContext.callGuardDataStore.edit {
            it[UserPrefs.KEY_AI_LAST_SCAN_AT] = now
        }
        return result
    }

    override suspend fun uploadPending(): UploadResult {
        val pending = dao.getPendingOrFailed()
        // With nothing to send, this returns zeros and never calls the API.
        if (pending.isEmpty()) return UploadResult(0, 0)

        val deviceIdHash = prefs.deviceIdHash()
        val items = pending.map { e ->
            ReportBatchItem(e.phoneHash, e.typeTag, "AI智能识别共享·${e.typeLabel}")
        }
        val uploadAt = System.currentTimeMillis()
        return try {
            val resp = api.reportBatch(ReportBatchRequest(items = items, deviceIdHash = deviceIdHash))
            val accepted = resp.accepted
            // The server's accepted count is applied to the list in order. With 5 pending and 3
            // accepted, the first 3 become uploaded with uploadAt, the last 2 become failed with a
            // server-rejected message, and the result is UploadResult(3, 2).
            pending.take(accepted).forEach { dao.updateStatus(it.phoneHash, "uploaded", uploadAt, null) }
            pending.drop(accepted).forEach { dao.updateStatus(it.phoneHash, "failed", null, "服务端拒绝") }
            UploadResult(accepted, pending.size - accepted)
        } catch (e: Exception) {
            // On any exception, every row is marked failed. The error text is the exception
            // message cut to 100 characters, or a network-error label when the message is null.
            val err = e.message?.take(100) ?: "网络错误"
            pending.forEach { dao.updateStatus(it.phoneHash, "failed", null, err) }
            UploadResult(0, pending.size)
        }
    }

    override fun hasCallLogPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            scanner.context, Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED

    override fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            contactsScanner.context, Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED

}
