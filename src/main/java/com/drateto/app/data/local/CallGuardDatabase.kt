/*
 * Declares the app's Room database at schema version 3 over six entity tables and exposes one
 * abstract DAO accessor per area, which Room implements. The companion supplies the migrations
 * that bring older database files forward; Room runs them in order, so a v1 file goes through 1→2
 * and then 2→3.
 */
package com.drateto.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.dao.AiShareDao
import app.data.dao.BlacklistDao
import app.data.dao.CallLogDao
import app.data.dao.OfflineNumberDao
import app.data.dao.PrefixRuleDao
import app.data.dao.SharedEntityLookup

/**
 * 应用级 Room 数据库。
 *
 * 版本历史:
 *   v1 — 初版
 *   v2 — call_log 新增 type_tag 列
 *   v3 — 新增 ai_shared 表（AI 数据库共享缓存）
 */
@Database(
    entities = [
        BlacklistEntity::class,
        CallLogEntity::class,
        OfflineNumberEntity::class,
        PrefixRuleEntity::class,
        WhitelistEntity::class,
        AiSharedEntity::class,
    ],
    version = 3,
    exportSchema = false
)
abstract class CallGuardDatabase : RoomDatabase() {

    abstract fun callLogDao(): CallLogDao
    abstract fun blacklistDao(): BlacklistDao
    abstract fun offlineNumberDao(): OfflineNumberDao
    abstract fun prefixRuleDao(): PrefixRuleDao
    abstract fun whitelistDao(): SharedEntityLookup
    abstract fun aiShareDao(): AiShareDao

    companion object {
        const val DATABASE_NAME = "callguard.db"

        /**
         * Exposes the migration as a static field, so Java callers can read it without going
         * through Companion.
         */
        @JvmField
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The new column is nullable and has no default, so existing call_log rows get
                // NULL for type_tag.
                db.execSQL("ALTER TABLE call_log ADD COLUMN type_tag TEXT")
            }
        }

        @JvmField
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column names, types, nullability and primary key must match AiSharedEntity
                // exactly, or Room's schema check fails when the migrated database is opened.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `ai_shared` (
                        `phone_hash` TEXT NOT NULL,
                        `phone_encrypted` TEXT NOT NULL,
                        `phone_masked` TEXT NOT NULL,
                        `type_tag` TEXT NOT NULL,
                        `type_label` TEXT NOT NULL,
                        `risk_level` INTEGER NOT NULL,
                        `source` TEXT NOT NULL,
                        `status` TEXT NOT NULL,
                        `uploaded_at` INTEGER,
                        `last_error` TEXT,
                        `created_at` INTEGER NOT NULL,
                        `call_count` INTEGER NOT NULL,
                        `last_called_at` INTEGER NOT NULL,
                        PRIMARY KEY(`phone_hash`)
                    )
                """.trimIndent())
                // The name follows Room's index_<table>_<column> pattern, so the migrated schema
                // matches the index Room derives from AiSharedEntity's @Index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ai_shared_phone_hash` ON `ai_shared` (`phone_hash`)")
            }
        }
    }
}
