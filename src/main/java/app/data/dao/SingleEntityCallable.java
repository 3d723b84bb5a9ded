package app.data.dao;

import android.database.Cursor;

import androidx.room.r_2;

import com.drateto.app.data.local.AiSharedEntity;
import com.drateto.app.data.local.BlacklistEntity;
import com.drateto.app.data.local.OfflineNumberEntity;
import com.drateto.app.data.local.WhitelistEntity;

import dbhelper.CursorColumns;
import dbhelper.QueryRunner;

import java.util.concurrent.Callable;

/**
 * Reads at most one row for a lookup query. {@code kind} selects the DAO and entity:
 * 0 = ai_shared, 1 = blacklist, 2 = offline numbers, anything else = whitelist.
 */
public final class SingleEntityCallable implements Callable {
    public final int kind;
    public final Object dao;
    public final r_2 query;

    public SingleEntityCallable(Object dao, r_2 query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Each branch casts dao to the DAO type for its kind, so a dao that does not match the
        // kind throws ClassCastException. Any unexpected kind value reaches the whitelist branch
        // rather than failing.
        switch (this.kind) {
            case 0: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.dao;
                androidx.room.p_2 database = aiSharedDaoImpl.database;
                r_2 query = this.query;
                Cursor cursor = QueryRunner.query(database, query);
                try {
                    // Indices are looked up by column name, not by position in the SELECT *
                    // result.
                    int phoneHashIndex = CursorColumns.indexOf(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorColumns.indexOf(cursor, "phone_encrypted");
                    int phoneMaskedIndex = CursorColumns.indexOf(cursor, "phone_masked");
                    int typeTagIndex = CursorColumns.indexOf(cursor, "type_tag");
                    int typeLabelIndex = CursorColumns.indexOf(cursor, "type_label");
                    int riskLevelIndex = CursorColumns.indexOf(cursor, "risk_level");
                    int sourceIndex = CursorColumns.indexOf(cursor, "source");
                    int statusIndex = CursorColumns.indexOf(cursor, "status");
                    int uploadedAtIndex = CursorColumns.indexOf(cursor, "uploaded_at");
                    int lastErrorIndex = CursorColumns.indexOf(cursor, "last_error");
                    int createdAtIndex = CursorColumns.indexOf(cursor, "created_at");
                    int callCountIndex = CursorColumns.indexOf(cursor, "call_count");
                    int lastCalledAtIndex = CursorColumns.indexOf(cursor, "last_called_at");
                    // Only the first row is read, even if the query returns more. A query with no
                    // rows returns null, so callers must handle null.
                    AiSharedEntity aiSharedEntity = null;
                    if (cursor.moveToFirst()) {
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String phoneMasked = cursor.getString(phoneMaskedIndex);
                        String typeTag = cursor.getString(typeTagIndex);
                        String typeLabel = cursor.getString(typeLabelIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        String source = cursor.getString(sourceIndex);
                        String status = cursor.getString(statusIndex);
                        // Only uploaded_at and last_error are checked with isNull here. The other
                        // columns are read without a null check.
                        Long uploadedAt = cursor.isNull(uploadedAtIndex) ? null : Long.valueOf(cursor.getLong(uploadedAtIndex));
                        String lastError = cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        int callCount = cursor.getInt(callCountIndex);
                        long lastCalledAt = cursor.getLong(lastCalledAtIndex);
                        aiSharedEntity = new AiSharedEntity(phoneHash, phoneEncrypted, phoneMasked, typeTag, typeLabel, riskLevel, source, status, uploadedAt, lastError, createdAt, callCount, lastCalledAt);
                    }
                    return aiSharedEntity;
                } finally {
                    // Both steps run on every exit, including an exception while reading. The
                    // cursor is closed before query.g0() runs.
                    cursor.close();
                    query.g0();
                }
            }
            case 1: {
                BlacklistDaoImpl blacklistDaoImpl = (BlacklistDaoImpl) this.dao;
                androidx.room.p_2 database = blacklistDaoImpl.database;
                r_2 query = this.query;
                Cursor cursor = QueryRunner.query(database, query);
                try {
                    int idIndex = CursorColumns.indexOf(cursor, "id");
                    int phoneHashIndex = CursorColumns.indexOf(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorColumns.indexOf(cursor, "phone_encrypted");
                    int labelIndex = CursorColumns.indexOf(cursor, "label");
                    int createdAtIndex = CursorColumns.indexOf(cursor, "created_at");
                    BlacklistEntity blacklistEntity = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String label;
                        // Both branches build the same entity. The only difference is that label
                        // is null when the column is NULL.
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
                    query.g0();
                }
            }
            case 2: {
                OfflineNumberDaoImpl offlineNumberDaoImpl = (OfflineNumberDaoImpl) this.dao;
                androidx.room.p_2 database = offlineNumberDaoImpl.database;
                r_2 query = this.query;
                Cursor cursor = QueryRunner.query(database, query);
                try {
                    int idIndex = CursorColumns.indexOf(cursor, "id");
                    int phoneHashIndex = CursorColumns.indexOf(cursor, "phone_hash");
                    int riskLevelIndex = CursorColumns.indexOf(cursor, "risk_level");
                    int typeTagIndex = CursorColumns.indexOf(cursor, "type_tag");
                    int locationCodeIndex = CursorColumns.indexOf(cursor, "location_code");
                    int updatedAtIndex = CursorColumns.indexOf(cursor, "updated_at");
                    OfflineNumberEntity offlineNumberEntity = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String phoneHash = cursor.getString(phoneHashIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        // Here type_tag and location_code are the nullable columns, unlike
                        // ai_shared, where type_tag is read without a check.
                        String typeTag = cursor.isNull(typeTagIndex) ? null : cursor.getString(typeTagIndex);
                        String locationCode = cursor.isNull(locationCodeIndex) ? null : cursor.getString(locationCodeIndex);
                        offlineNumberEntity = new OfflineNumberEntity(id, phoneHash, riskLevel, typeTag, locationCode, cursor.getLong(updatedAtIndex));
                    }
                    return offlineNumberEntity;
                } finally {
                    cursor.close();
                    query.g0();
                }
            }
            default: {
                WhitelistDaoImpl whitelistDaoImpl = (WhitelistDaoImpl) this.dao;
                androidx.room.p_2 database = whitelistDaoImpl.database;
                r_2 query = this.query;
                Cursor cursor = QueryRunner.query(database, query);
                try {
                    int idIndex = CursorColumns.indexOf(cursor, "id");
                    int phoneHashIndex = CursorColumns.indexOf(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorColumns.indexOf(cursor, "phone_encrypted");
                    int sourceIndex = CursorColumns.indexOf(cursor, "source");
                    int createdAtIndex = CursorColumns.indexOf(cursor, "created_at");
                    WhitelistEntity whitelistEntity;
                    if (cursor.moveToFirst()) {
                        // All five columns are read without isNull checks. This differs from
                        // blacklist, where label is checked.
                        whitelistEntity = new WhitelistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.getString(sourceIndex), cursor.getLong(createdAtIndex));
                    } else {
                        whitelistEntity = null;
                    }
                    return whitelistEntity;
                } finally {
                    cursor.close();
                    query.g0();
                }
            }
        }
    }
}
