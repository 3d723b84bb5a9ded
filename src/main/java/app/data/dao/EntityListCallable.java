/*
 * Serves as the callable that the DAOs hand to CoroutinesRoom.execute, so it runs on whatever
 * thread Room chooses. The read branch owns its query: it closes the cursor and returns the query
 * to Room's pool in finally, so one query object cannot serve two runs. Both write branches wrap
 * the adapter call in begin, setTransactionSuccessful and endTransaction. A failure part way
 * through a list therefore rolls back every row written by that call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.drateto.app.data.local.AiSharedEntity;

import kotlin.Unit;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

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
    /**
     * Must be an AiSharedDaoImpl for kinds 0 and 1 and an OfflineNumberDaoImpl otherwise, or the
     * cast in call() throws ClassCastException.
     */
    public final Object owner;

    /**
     * The type of argument depends on kind: an RoomSQLiteQuery query for kind 0, and a List for every other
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
            // Used by getPendingOrFailed. No matching rows gives an empty list.
            case 0: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.owner;
                RoomDatabase database = aiSharedDaoImpl.database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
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
                    ArrayList<AiSharedEntity> entities = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String phoneHash = cursor.getString(phoneHashIndex);
                        String phoneEncrypted = cursor.getString(phoneEncryptedIndex);
                        String phoneMasked = cursor.getString(phoneMaskedIndex);
                        String typeTag = cursor.getString(typeTagIndex);
                        String typeLabel = cursor.getString(typeLabelIndex);
                        int riskLevel = cursor.getInt(riskLevelIndex);
                        String source = cursor.getString(sourceIndex);
                        String status = cursor.getString(statusIndex);
                        // A NULL uploaded_at stays null instead of being read as a number.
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
                    query.release();
                }
            }
            // Used by upsertAll. An empty list opens and commits a transaction that writes
            // nothing, and still returns Unit.
            case 1: {
                AiSharedDaoImpl aiSharedDaoImpl = (AiSharedDaoImpl) this.owner;
                RoomDatabase database = aiSharedDaoImpl.database;
                RoomDatabase transactionDatabase = aiSharedDaoImpl.database;
                database.beginTransaction();
                try {
                    aiSharedDaoImpl.upsertAdapter.upsert((List) this.argument);
                    // Reached only after every entity was inserted or updated. An exception skips
                    // it, so endTransaction rolls the batch back.
                    transactionDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    transactionDatabase.endTransaction();
                }
            }
            // Any kind other than 0 or 1 lands here, negative values included.
            default: {
                OfflineNumberDaoImpl offlineNumberDaoImpl = (OfflineNumberDaoImpl) this.owner;
                RoomDatabase database = offlineNumberDaoImpl.database;
                database.beginTransaction();
                try {
                    offlineNumberDaoImpl.insertAdapter.insert((List) this.argument);
                    // Same commit rule as the upsert branch: the whole list is written or none of
                    // it is.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
