/*
 * Builds and runs the SQLite database behind six tables: it creates the schema at version 3,
 * checks an existing file against the expected columns and indices, and hands out one lazily built
 * DAO per table. Room obtains an open helper from createOpenHelper, whose delegate creates tables
 * on a fresh file, drops them on destructive migration and validates the schema after changes.
 * onOpen stores the live connection and starts the invalidation tracker, which watches the same
 * six table names listed in createInvalidationTracker. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.drateto.app.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.dao.AiShareDao
import app.data.dao.AiSharedDaoImpl
import app.data.dao.BlacklistDao
import app.data.dao.BlacklistDaoImpl
import app.data.dao.CallLogDao
import app.data.dao.CallLogDaoImpl
import app.data.dao.OfflineNumberDao
import app.data.dao.OfflineNumberDaoImpl
import app.data.dao.PrefixRuleDao
import app.data.dao.PrefixRuleDeleteStatement
import app.data.dao.PrefixRuleInsertAdapter
import app.data.dao.SharedEntityLookup
import app.data.dao.WhitelistDaoImpl
import app.data.rules.PrefixRuleDaoImpl
import java.util.Collections

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CallGuardDatabase_Impl : CallGuardDatabase() {
  /**
   * Each DAO field is a Kotlin lazy with the default synchronized mode, so the DAO is built on the
   * first getter call and that same instance is returned afterwards, even when threads race on the
   * first call.
   */
  private val _blacklistDao: Lazy<BlacklistDao> = lazy {
    BlacklistDaoImpl(this)
  }

  /**
   * Typed as SharedEntityLookup rather than a whitelist type, and whitelistDao() returns it under
   * that type.
   */
  private val _whitelistDao: Lazy<SharedEntityLookup> = lazy {
    WhitelistDaoImpl(this)
  }

  /**
   * Unlike the other DAOs, PrefixRuleDaoImpl is constructed with no reference to this database.
   */
  private val _prefixRuleDao: Lazy<PrefixRuleDao> = lazy {
    val _dao: PrefixRuleDao = PrefixRuleDaoImpl()
    // The adapters are constructed but not retained; the DAO above is what gets returned.
    PrefixRuleInsertAdapter(this)
    PrefixRuleDeleteStatement(this)
    _dao
  }

  /**
   * Built with this database, like the blacklist and whitelist DAOs, on the first
   * offlineNumberDao() call.
   */
  private val _offlineNumberDao: Lazy<OfflineNumberDao> = lazy {
    OfflineNumberDaoImpl(this)
  }

  private val _callLogDao: Lazy<CallLogDao> = lazy {
    CallLogDaoImpl(this)
  }

  private val _aiShareDao: Lazy<AiShareDao> = lazy {
    AiSharedDaoImpl(this)
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper, builds a configuration from the context and
   * name in config, and lets the factory in config create the helper.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 3 is the schema version; a file with a lower stored version goes through upgrade
    // handling in RoomOpenHelper instead of createAllTables.
    val _delegate: RoomOpenHelper.Delegate = object : RoomOpenHelper.Delegate(3) {
      // Every statement uses IF NOT EXISTS, so rerunning against a file that already has some of
      // these tables does not fail. Column names, types and nullability here must agree with
      // onValidateSchema, or validation rejects the freshly created file.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `personal_blacklist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_hash` TEXT NOT NULL, `phone_encrypted` TEXT NOT NULL, `label` TEXT, `created_at` INTEGER NOT NULL)")
        // The unique index allows at most one blacklist row per phone_hash; a second insert with
        // the same hash violates it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_blacklist_phone_hash` ON `personal_blacklist` (`phone_hash`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `personal_whitelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_hash` TEXT NOT NULL, `phone_encrypted` TEXT NOT NULL, `source` TEXT NOT NULL, `created_at` INTEGER NOT NULL)")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_personal_whitelist_phone_hash` ON `personal_whitelist` (`phone_hash`)")
        // No index is created on prefix_rules, matching the empty index set that onValidateSchema
        // expects for it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `prefix_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prefix` TEXT NOT NULL, `action` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `offline_number_db` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_hash` TEXT NOT NULL, `risk_level` INTEGER NOT NULL, `type_tag` TEXT, `location_code` TEXT, `updated_at` INTEGER NOT NULL)")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_offline_number_db_phone_hash` ON `offline_number_db` (`phone_hash`)")
        // risk_level, duration_ms and type_tag have no NOT NULL, so call_log rows may leave them
        // null, and the timestamp index is not unique, so many rows can share a number or time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_hash` TEXT NOT NULL, `phone_encrypted` TEXT NOT NULL, `risk_level` INTEGER, `action` TEXT NOT NULL, `source` TEXT NOT NULL, `duration_ms` INTEGER, `timestamp` INTEGER NOT NULL, `type_tag` TEXT)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_call_log_timestamp` ON `call_log` (`timestamp`)")
        // ai_shared has no id column; phone_hash is its primary key, and a separately named unique
        // index on it is also expected by validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ai_shared` (`phone_hash` TEXT NOT NULL, `phone_encrypted` TEXT NOT NULL, `phone_masked` TEXT NOT NULL, `type_tag` TEXT NOT NULL, `type_label` TEXT NOT NULL, `risk_level` INTEGER NOT NULL, `source` TEXT NOT NULL, `status` TEXT NOT NULL, `uploaded_at` INTEGER, `last_error` TEXT, `created_at` INTEGER NOT NULL, `call_count` INTEGER NOT NULL, `last_called_at` INTEGER NOT NULL, PRIMARY KEY(`phone_hash`))")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ai_shared_phone_hash` ON `ai_shared` (`phone_hash`)")
        // Row 42 of room_master_table holds the schema identity hash. The value written must stay
        // identical to the first hash passed to RoomOpenHelper in createOpenHelper, because Room
        // compares them when opening the file and rejects the file on a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '363842a34ab6f82ccf2dc42f67a860bb')")
      }

      // Drops the six data tables but not room_master_table. Callbacks hear onDestructiveMigration
      // only after all drops have run.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `personal_blacklist`")
        db.execSQL("DROP TABLE IF EXISTS `personal_whitelist`")
        db.execSQL("DROP TABLE IF EXISTS `prefix_rules`")
        db.execSQL("DROP TABLE IF EXISTS `offline_number_db`")
        db.execSQL("DROP TABLE IF EXISTS `call_log`")
        db.execSQL("DROP TABLE IF EXISTS `ai_shared`")
        // mCallbacks is null when no callbacks were registered on the builder, in which case the
        // loop is skipped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs once the tables exist on a new file and only forwards the event to registered
      // callbacks.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // mDatabase is assigned first so the tracker and the callbacks below both see the open
      // connection.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        // The tracker is set up before callbacks run their onOpen against this connection.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes full-text sync triggers before migrations run; this schema declares no FTS tables
      // of its own.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // For each table, builds the expected TableInfo, reads the actual one from the file, and
      // returns a failed result at the first mismatch. Tables are checked in creation order, so a
      // broken blacklist table is reported even if later tables are also wrong.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsPersonalBlacklist: MutableMap<String, TableInfo.Column> = HashMap(5)
        // Column arguments are name, SQL type, not-null flag, primary key position, default value
        // and origin. Position 1 marks id as the only key column; 0 means the column is not in the
        // key.
        _columnsPersonalBlacklist.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalBlacklist.put("phone_hash", TableInfo.Column("phone_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalBlacklist.put("phone_encrypted", TableInfo.Column("phone_encrypted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // label is nullable here (false) because createAllTables declares it without NOT NULL; the
        // two must agree.
        _columnsPersonalBlacklist.put("label", TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalBlacklist.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalBlacklist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalBlacklist: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders; this one is unique on
        // phone_hash, ascending.
        _indicesPersonalBlacklist.add(TableInfo.Index("index_personal_blacklist_phone_hash", true, listOf("phone_hash"), listOf("ASC")))
        val _infoPersonalBlacklist: TableInfo = TableInfo("personal_blacklist", _columnsPersonalBlacklist, _foreignKeysPersonalBlacklist, _indicesPersonalBlacklist)
        val _existingPersonalBlacklist: TableInfo = TableInfo.read(db, "personal_blacklist")
        // TableInfo equality covers columns, foreign keys and indices. For example, if an older
        // file had label declared NOT NULL, the column entries differ and this check fails.
        if (!_infoPersonalBlacklist.equals(_existingPersonalBlacklist)) {
          // The failure message names the table and its entity class, then prints the expected and
          // the found TableInfo for comparison.
          return RoomOpenHelper.ValidationResult(false, """
              |personal_blacklist(com.drateto.app.data.local.BlacklistEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalBlacklist + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalBlacklist)
        }
        // Same check for the whitelist, whose fourth column is source and must be NOT NULL, unlike
        // the blacklist label.
        val _columnsPersonalWhitelist: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsPersonalWhitelist.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalWhitelist.put("phone_hash", TableInfo.Column("phone_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalWhitelist.put("phone_encrypted", TableInfo.Column("phone_encrypted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalWhitelist.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalWhitelist.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersonalWhitelist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalWhitelist: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPersonalWhitelist.add(TableInfo.Index("index_personal_whitelist_phone_hash", true, listOf("phone_hash"), listOf("ASC")))
        val _infoPersonalWhitelist: TableInfo = TableInfo("personal_whitelist", _columnsPersonalWhitelist, _foreignKeysPersonalWhitelist, _indicesPersonalWhitelist)
        val _existingPersonalWhitelist: TableInfo = TableInfo.read(db, "personal_whitelist")
        if (!_infoPersonalWhitelist.equals(_existingPersonalWhitelist)) {
          return RoomOpenHelper.ValidationResult(false, """
              |personal_whitelist(com.drateto.app.data.local.WhitelistEntity).
              | Expected:
              |""".trimMargin() + _infoPersonalWhitelist + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalWhitelist)
        }
        // Five columns are expected, all NOT NULL, with enabled stored as an INTEGER.
        val _columnsPrefixRules: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsPrefixRules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrefixRules.put("prefix", TableInfo.Column("prefix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrefixRules.put("action", TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrefixRules.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrefixRules.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrefixRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrefixRules: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index set stays empty, so the expected prefix_rules table carries no indices.
        val _infoPrefixRules: TableInfo = TableInfo("prefix_rules", _columnsPrefixRules, _foreignKeysPrefixRules, _indicesPrefixRules)
        val _existingPrefixRules: TableInfo = TableInfo.read(db, "prefix_rules")
        if (!_infoPrefixRules.equals(_existingPrefixRules)) {
          return RoomOpenHelper.ValidationResult(false, """
              |prefix_rules(com.drateto.app.data.local.PrefixRuleEntity).
              | Expected:
              |""".trimMargin() + _infoPrefixRules + """
              |
              | Found:
              |""".trimMargin() + _existingPrefixRules)
        }
        // Six columns are expected; type_tag and location_code are the nullable ones.
        val _columnsOfflineNumberDb: MutableMap<String, TableInfo.Column> = HashMap(6)
        _columnsOfflineNumberDb.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineNumberDb.put("phone_hash", TableInfo.Column("phone_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineNumberDb.put("risk_level", TableInfo.Column("risk_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineNumberDb.put("type_tag", TableInfo.Column("type_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineNumberDb.put("location_code", TableInfo.Column("location_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineNumberDb.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOfflineNumberDb: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOfflineNumberDb: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOfflineNumberDb.add(TableInfo.Index("index_offline_number_db_phone_hash", true, listOf("phone_hash"), listOf("ASC")))
        val _infoOfflineNumberDb: TableInfo = TableInfo("offline_number_db", _columnsOfflineNumberDb, _foreignKeysOfflineNumberDb, _indicesOfflineNumberDb)
        val _existingOfflineNumberDb: TableInfo = TableInfo.read(db, "offline_number_db")
        if (!_infoOfflineNumberDb.equals(_existingOfflineNumberDb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |offline_number_db(com.drateto.app.data.local.OfflineNumberEntity).
              | Expected:
              |""".trimMargin() + _infoOfflineNumberDb + """
              |
              | Found:
              |""".trimMargin() + _existingOfflineNumberDb)
        }
        // The initial map capacity of 9 matches the nine call_log columns.
        val _columnsCallLog: MutableMap<String, TableInfo.Column> = HashMap(9)
        _columnsCallLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("phone_hash", TableInfo.Column("phone_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("phone_encrypted", TableInfo.Column("phone_encrypted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("risk_level", TableInfo.Column("risk_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("action", TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("duration_ms", TableInfo.Column("duration_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCallLog.put("type_tag", TableInfo.Column("type_tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCallLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCallLog: MutableSet<TableInfo.Index> = mutableSetOf()
        // The only index expected on call_log is non-unique (false) on timestamp.
        _indicesCallLog.add(TableInfo.Index("index_call_log_timestamp", false, listOf("timestamp"), listOf("ASC")))
        val _infoCallLog: TableInfo = TableInfo("call_log", _columnsCallLog, _foreignKeysCallLog, _indicesCallLog)
        val _existingCallLog: TableInfo = TableInfo.read(db, "call_log")
        if (!_infoCallLog.equals(_existingCallLog)) {
          return RoomOpenHelper.ValidationResult(false, """
              |call_log(com.drateto.app.data.local.CallLogEntity).
              | Expected:
              |""".trimMargin() + _infoCallLog + """
              |
              | Found:
              |""".trimMargin() + _existingCallLog)
        }
        val _columnsAiShared: MutableMap<String, TableInfo.Column> = HashMap(13)
        // phone_hash is key position 1 here, making it the primary key of ai_shared.
        _columnsAiShared.put("phone_hash", TableInfo.Column("phone_hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("phone_encrypted", TableInfo.Column("phone_encrypted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("phone_masked", TableInfo.Column("phone_masked", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("type_tag", TableInfo.Column("type_tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("type_label", TableInfo.Column("type_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("risk_level", TableInfo.Column("risk_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // uploaded_at and last_error are the only nullable ai_shared columns, matching
        // createAllTables.
        _columnsAiShared.put("uploaded_at", TableInfo.Column("uploaded_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("last_error", TableInfo.Column("last_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("call_count", TableInfo.Column("call_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAiShared.put("last_called_at", TableInfo.Column("last_called_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAiShared: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiShared: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAiShared.add(TableInfo.Index("index_ai_shared_phone_hash", true, listOf("phone_hash"), listOf("ASC")))
        val _infoAiShared: TableInfo = TableInfo("ai_shared", _columnsAiShared, _foreignKeysAiShared, _indicesAiShared)
        val _existingAiShared: TableInfo = TableInfo.read(db, "ai_shared")
        if (!_infoAiShared.equals(_existingAiShared)) {
          return RoomOpenHelper.ValidationResult(false, """
              |ai_shared(com.drateto.app.data.local.AiSharedEntity).
              | Expected:
              |""".trimMargin() + _infoAiShared + """
              |
              | Found:
              |""".trimMargin() + _existingAiShared)
        }
        // All six tables matched, so the result is valid and carries no message.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }
    // The first hash is the identity written into room_master_table in createAllTables; the second
    // is a further hash that Room also accepts when it checks the stored identity.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, _delegate, "363842a34ab6f82ccf2dc42f67a860bb", "422bb4b34734b5f957b14e37829e67e9")
    // config.name is passed through unchanged; with SupportSQLiteOpenHelper a null name gives an
    // in-memory database.
    val _result: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // Creating the helper does not run the delegate; the delegate methods run once a connection is
    // opened through this helper.
    val _sqliteOpenHelper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_result)
    return _sqliteOpenHelper
  }

  /**
   * No shadow tables and no views are tracked; only these six table names can trigger
   * invalidation, so they must match the tables created above.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "personal_blacklist", "personal_whitelist", "prefix_rules", "offline_number_db", "call_log", "ai_shared")
  }

  /**
   * Deletes all rows from every table while keeping the schema, then reclaims file space.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction goes through this database rather than directly through _db, so the
      // invalidation tracker can observe these deletes.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `personal_blacklist`")
      _db.execSQL("DELETE FROM `personal_whitelist`")
      _db.execSQL("DELETE FROM `prefix_rules`")
      _db.execSQL("DELETE FROM `offline_number_db`")
      _db.execSQL("DELETE FROM `call_log`")
      _db.execSQL("DELETE FROM `ai_shared`")
      // If any DELETE throws, this line is skipped and endTransaction rolls back every delete made
      // so far, leaving all six tables as they were.
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs in finally, even after a failed delete; a full checkpoint moves write-ahead log
      // contents into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // enclosing transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each DAO type maps to an empty list, meaning none of them requires a type converter instance
   * from the builder.
   */
  protected override fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(BlacklistDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SharedEntityLookup::class.java, Collections.emptyList())
    _typeConvertersMap.put(PrefixRuleDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(OfflineNumberDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CallLogDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AiShareDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no auto-migration spec classes need to be supplied.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations exist, so moving to version 3 from an older file depends on migrations
   * or fallback settings given to the builder.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter reads its lazy field, creating the DAO on the first call and returning that same
   * instance afterwards.
   */
  public override fun blacklistDao(): BlacklistDao = _blacklistDao.value

  public override fun whitelistDao(): SharedEntityLookup = _whitelistDao.value

  public override fun prefixRuleDao(): PrefixRuleDao = _prefixRuleDao.value

  public override fun offlineNumberDao(): OfflineNumberDao = _offlineNumberDao.value

  public override fun callLogDao(): CallLogDao = _callLogDao.value

  public override fun aiShareDao(): AiShareDao = _aiShareDao.value
}
