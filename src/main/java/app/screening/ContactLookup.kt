/*
 * Answers whether a phone number matches a device contact by querying the contacts provider's
 * phone-lookup filter on the IO dispatcher. Answers are cached per number string. Blank input,
 * missing permission and failed queries all give false.
 */
package app.screening

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.LruCache
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 通讯录缓存查询。使用 LruCache 避免重复查询通讯录。
 */
@Singleton
class ContactLookup @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Keys are the number exactly as passed, so differently formatted variants are cached
     * separately. Negative answers are cached too, so a contact added later stays unseen until its
     * entry is evicted.
     */
    private val cache = LruCache<String, Boolean>(256)

    /** 判断号码是否在通讯录中（带缓存） */
    suspend fun isInContacts(phoneNumber: String): Boolean = withContext(Dispatchers.IO) {
        // 无效号码或无读取权限，统一视为"不在通讯录"
        if (phoneNumber.isBlank()) return@withContext false
        // This check runs before the cache, so cached answers are never returned while permission
        // is missing.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) return@withContext false

        cache[phoneNumber]?.let { return@withContext it }

        val result = queryContacts(phoneNumber)
        cache.put(phoneNumber, result)
        result
    }

    private fun queryContacts(phoneNumber: String): Boolean = try {
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        context.contentResolver.query(
            uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null,
            null
        )?.use { it.count > 0 } ?: false
    } catch (e: Exception) {
        false // 查询失败视为不在通讯录
    }
}
