package app.data.dao;

import android.database.Cursor;

import androidx.room.r_2;

import com.drateto.app.data.local.AiSharedEntity;

import common.Done;
import dbhelper.CursorColumns;
import dbhelper.QueryRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * {@code kind} 0 reads a list of ai_shared rows, 1 upserts a list of ai_shared rows,
 * anything else inserts a list of offline numbers.
 */
public final class EntityListCallable implements Callable {
    public final Object argument;
    public final int kind;
    public final Object owner;

    /**
     * The type of argument depends on kind: an r_2 query for kind 0, and a List for every other
     * kind. A mismatch throws ClassCastException in call().
     */
    public EntityListCallable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.owner;
                androidx.room.p_2 database = aiSharedDaoImpl.database;
                r_2 query = (r_2) this.argument;
                Cursor cursor = QueryRunner.query(database, query);
                try {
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
                    // Presizing from getCount avoids regrowing the list. An empty result gives an
                    // empty list, never null.
                    ArrayList<AiSharedEntity> entities = new ArrayList<>(cursor.getCount());
                    // moveToNext from the starting position visits every row once.
                    while (cursor.moveToNext()) {
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String phoneMasked = cursor.getString(phoneMaskedIndex);
                        String typeTag = cursor.getString(typeTagIndex);
                        String typeLabel = cursor.getString(typeLabelIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        String source = cursor.getString(sourceIndex);
                        String status = cursor.getString(statusIndex);
                        Long uploadedAt = cursor.isNull(uploadedAtIndex) ? null : Long.valueOf(cursor.getLong(uploadedAtIndex));
                        String lastError = null;
                        if (!cursor.isNull(lastErrorIndex)) {
                            lastError = cursor.getString(lastErrorIndex);
                        }
                        entities.add(new AiSharedEntity(phoneHash, phoneEncrypted, phoneMasked, typeTag, typeLabel, riskLevel, source, status, uploadedAt, lastError, cursor.getLong(createdAtIndex), cursor.getInt(callCountIndex), cursor.getLong(lastCalledAtIndex)));
                    }
                    return entities;
                } finally {
                    cursor.close();
                    query.g0();
                }
            }
            case 1: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.owner;
                androidx.room.p_2 database = aiSharedDaoImpl.database;
                // This is the same database field as above, so begin and end apply to one
                // database.
                androidx.room.p_2 transactionDatabase = aiSharedDaoImpl.database;
                // beginTransaction is called before the try, so endTransaction runs only after it
                // succeeds. The success mark comes after the whole list is upserted. A failure
                // part way through ends the transaction unmarked, so none of the list is
                // committed.
                database.beginTransaction();
                try {
                    aiSharedDaoImpl.upsertAdapter.upsert((List) this.argument);
                    transactionDatabase.setTransactionSuccessful();
                    return Done.INSTANCE;
                } finally {
                    transactionDatabase.endTransaction();
                }
            }
            default: {
                OfflineNumberDaoImpl offlineNumberDaoImpl = (OfflineNumberDaoImpl) this.owner;
                androidx.room.p_2 database = offlineNumberDaoImpl.database;
                database.beginTransaction();
                try {
                    // The offline-number insert uses the same begin, mark and end order, so a list
                    // insert is all-or-nothing.
                    offlineNumberDaoImpl.insertAdapter.e((List) this.argument);
                    database.setTransactionSuccessful();
                    return Done.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
