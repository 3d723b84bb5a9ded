/*
 * Maps the first row of a lookup query into one entity for the DAO that kind selects, or returns
 * null when the query yields no row. Each branch takes the database from its DAO and opens a
 * cursor on the stored query. It then resolves that entity's columns by name and, in finally,
 * closes the cursor and returns the query to Room's pool. Because the query is released after one
 * run, each instance serves a single execution, and findByPhoneHash builds a fresh query and
 * callable on every call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.drateto.app.data.local.AiSharedEntity;
import com.drateto.app.data.local.BlacklistEntity;
import com.drateto.app.data.local.OfflineNumberEntity;
import com.drateto.app.data.local.WhitelistEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Reads at most one row for a lookup query. {@code kind} selects the DAO and entity:
 * 0 = ai_shared, 1 = blacklist, 2 = offline numbers, anything else = whitelist.
 */
public final class SingleEntityCallable implements Callable {
    public final int kind;
    /**
     * Must match kind: AiSharedDaoImpl for 0, BlacklistDaoImpl for 1, OfflineNumberDaoImpl for 2
     * and WhitelistDaoImpl otherwise. A mismatch throws ClassCastException in call().
     */
    public final Object dao;
    /**
     * Arrives already bound by the caller. This class never binds values; it only runs the query
     * and releases it.
     */
    public final RoomSQLiteQuery query;

    /**
     * Arguments come as dao, query, kind, unlike EntityListCallable, which takes kind first.
     */
    public SingleEntityCallable(Object dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            // Used by AiSharedDaoImpl.findByPhoneHash.
            case 0: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.dao;
                RoomDatabase database = aiSharedDaoImpl.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Every column is resolved even though at most one row is read, so a column
                    // missing from the result throws IllegalArgumentException before anything is
                    // returned.
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int phoneMaskedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_masked");
                    int typeTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_tag");
                    int typeLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_label");
                    int riskLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "risk_level");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int uploadedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded_at");
                    int lastErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_error");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int callCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "call_count");
                    int lastCalledAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_called_at");
                    AiSharedEntity aiSharedEntity = null;
                    // moveToFirst reads only the first row, and any further rows are ignored. With
                    // no row the method returns null rather than throwing.
                    if (cursor.moveToFirst()) {
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String phoneMasked = cursor.getString(phoneMaskedIndex);
                        String typeTag = cursor.getString(typeTagIndex);
                        String typeLabel = cursor.getString(typeLabelIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        String source = cursor.getString(sourceIndex);
                        String status = cursor.getString(statusIndex);
                        Long uploadedAt = cursor.isNull(uploadedAtIndex) ? null : Long.valueOf(cursor.getLong(uploadedAtIndex));
                        // Same null handling as the list readers: only uploaded_at and last_error
                        // may come back null.
                        String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        int callCount = cursor.getInt(callCountIndex);
                        long lastCalledAt = cursor.getLong(lastCalledAtIndex);
                        aiSharedEntity = new AiSharedEntity(phoneHash, phoneEncrypted, phoneMasked, typeTag, typeLabel, riskLevel, source, status, uploadedAt, lastError, createdAt, callCount, lastCalledAt);
                    }
                    return aiSharedEntity;
                } finally {
                    // Both steps run on every exit, including an exception while reading. The
                    // cursor is closed before query.release() runs.
                    cursor.close();
                    query.release();
                }
            }
            case 1: {
                BlacklistDaoImpl blacklistDaoImpl = (BlacklistDaoImpl) this.dao;
                RoomDatabase database = blacklistDaoImpl.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Blacklist rows carry a numeric id besides phone_hash. Only label is read as
                    // nullable.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    BlacklistEntity blacklistEntity = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String label;
                        // Both arms build the same entity and differ only in whether label is null
                        // or holds the stored text.
                        if (cursor.isNull(labelIndex)) {
                            label = null;
                            blacklistEntity = new BlacklistEntity(id, phoneHash, phoneEncrypted, label, cursor.getLong(createdAtIndex));
                        } else {
                            label = cursor.getString(labelIndex);
                            blacklistEntity = new BlacklistEntity(id, phoneHash, phoneEncrypted, label, cursor.getLong(createdAtIndex));
                        }
                    }
                    return blacklistEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            case 2: {
                OfflineNumberDaoImpl offlineNumberDaoImpl = (OfflineNumberDaoImpl) this.dao;
                RoomDatabase database = offlineNumberDaoImpl.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Offline-number rows have no encrypted phone column. type_tag and
                    // location_code are the nullable fields.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int riskLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "risk_level");
                    int typeTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_tag");
                    int locationCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location_code");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    OfflineNumberEntity offlineNumberEntity = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String phoneHash = cursor.getString(phoneHashIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        String typeTag = cursor.isNull(typeTagIndex) ? null : cursor.getString(typeTagIndex);
                        String locationCode = cursor.isNull(locationCodeIndex) ? null : cursor.getString(locationCodeIndex);
                        // updated_at is read as a long with no null check.
                        offlineNumberEntity = new OfflineNumberEntity(id, phoneHash, riskLevel, typeTag, locationCode, cursor.getLong(updatedAtIndex));
                    }
                    return offlineNumberEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Every kind other than 0, 1 or 2 reaches this branch.
            default: {
                WhitelistDaoImpl whitelistDaoImpl = (WhitelistDaoImpl) this.dao;
                RoomDatabase database = whitelistDaoImpl.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    WhitelistEntity whitelistEntity;
                    // None of the five whitelist columns gets a null check, source included.
                    if (cursor.moveToFirst()) {
                        whitelistEntity = new WhitelistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.getString(sourceIndex), cursor.getLong(createdAtIndex));
                    } else {
                        whitelistEntity = null;
                    }
                    return whitelistEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }
}
