/*
 * Defines the Room row for the blacklist table, with a unique phone_hash index that allows at most
 * one row per hash.
 */
package com.drateto.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 黑名单 —— phoneHash 做索引查询。
 */
@Entity(
    tableName = "blacklist",
    indices = [Index(value = ["phone_hash"], unique = true)]
)
data class BlacklistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "phone_hash") val phoneHash: String,
    @ColumnInfo(name = "phone_encrypted") val phoneEncrypted: String,
    @ColumnInfo(name = "label") val label: String?,
    @ColumnInfo(name = "created_at") val createdAt: Long
)
