/*
 * Defines the Room row for the ai_shared table, one row per phone hash. Each row holds an
 * encrypted and a masked form of the number, a type tag and label, a risk level, the row's origin,
 * its upload state and call statistics.
 */
package com.drateto.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** AI 数据库共享缓存实体 —— 脱敏号码 + 标签 + 来源 + 状态，不含 label */
@Entity(
    tableName = "ai_shared",
    indices = [Index(value = ["phone_hash"])]
)
data class AiSharedEntity(
    @PrimaryKey @ColumnInfo(name = "phone_hash") val phoneHash: String,
    @ColumnInfo(name = "phone_encrypted") val phoneEncrypted: String,
    @ColumnInfo(name = "phone_masked") val phoneMasked: String,
    @ColumnInfo(name = "type_tag") val typeTag: String,
    @ColumnInfo(name = "type_label") val typeLabel: String,
    @ColumnInfo(name = "risk_level") val riskLevel: Int,
    @ColumnInfo(name = "source") val source: String,           // contacts / call_log / blocked
    @ColumnInfo(name = "status") val status: String,           // pending / uploaded / failed
    @ColumnInfo(name = "uploaded_at") val uploadedAt: Long?,
    @ColumnInfo(name = "last_error") val lastError: String?,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "call_count") val callCount: Int,
    @ColumnInfo(name = "last_called_at") val lastCalledAt: Long
) {
    companion object {
        const val STATUS_PENDING = "pending"
        const val STATUS_UPLOADED = "uploaded"
        const val STATUS_FAILED = "failed"
        const val SOURCE_CONTACTS = "contacts"
        const val SOURCE_CALL_LOG = "call_log"
        const val SOURCE_BLOCKED = "blocked"
    }
}
