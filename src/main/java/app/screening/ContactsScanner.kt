package app.screening

import ai.share.model.RiskLevel
import ai.share.repository.hash
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import app.data.dao.AiShareDao
import app.data.dao.SharedEntityLookup
import app.screening2.PhoneNumberUtils
import com.drateto.app.data.local.AiSharedEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import detect.SpamCategory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 通讯录扫描：收集用户在联系人名称中标注为骚扰类别（如"诈骗电话""广告营销"）的号码，写入待共享表。
 */
@Singleton
class ContactsScanner @Inject constructor(
    @ApplicationContext val context: Context,
    private val uploader: AiShareDao,
    private val whitelistDao: SharedEntityLookup
) {

    data class ScanSummary(
        val scanned: Int = 0,
        val collected: Int = 0,
        val skipped: Int = 0
    )

    /** scanned 为带标注的联系人号码数，scanned = collected + skipped。 */
    suspend fun scanContacts(): ScanSummary {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) return ScanSummary()

        val marked = LinkedHashMap<String, Pair<String, SpamCategory>>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),
            null, null, null
        )?.use { cursor ->
            val colNum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val colName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val name = cursor.getString(colName) ?: continue
                val category = SpamCategory.entries.firstOrNull { name.contains(it.label) } ?: continue
                val number = PhoneNumberUtils.normalizeNumber(cursor.getString(colNum))
                if (number.isNotBlank() && PhoneNumberUtils.isValidNumber(number)) marked[number] = name to category
            }
        }

        var skipped = 0
        val entities = mutableListOf<AiSharedEntity>()
        val now = System.currentTimeMillis()
        for ((phone, mark) in marked) {
            val phoneHash = phone.hash()
            // 白名单号码与已上传的号码不再收集
            val existing = uploader.findByPhoneHash(phoneHash)
            if (whitelistDao.findByHash(phoneHash) != null || existing?.status == AiSharedEntity.STATUS_UPLOADED) {
                skipped++
                continue
            }
            val (name, category) = mark
            val risk = if (category == SpamCategory.FRAUD) RiskLevel.HIGH else RiskLevel.MEDIUM
            entities.add(
                AiSharedEntity(
                    phoneHash, phone, PhoneNumberUtils.maskNumber(phone), category.tag, "通讯录标注·$name",
                    risk.code, AiSharedEntity.SOURCE_CONTACTS, AiSharedEntity.STATUS_PENDING, null, null,
                    existing?.createdAt ?: now, existing?.callCount ?: 0, existing?.lastCalledAt ?: 0L
                )
            )
        }
        if (entities.isNotEmpty()) uploader.upsertAll(entities)
        return ScanSummary(scanned = marked.size, collected = entities.size, skipped = skipped)
    }
}
