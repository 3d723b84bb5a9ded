/*
 * Implements the ai_shared data-access interface on top of Room. The full listing and the three
 * counts are exposed as flows built with CoroutinesRoom.createFlow. Lookups, the pending or failed
 * batch, upserts and status updates each run once through CoroutinesRoom.execute, using the helper
 * callables in this package. The constructor builds the shared statement and adapters once, and
 * those callables reach them through the public fields. Every flow watches the ai_shared table, so
 * a write to that table re-runs each active query and emits a fresh value.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.drateto.app.data.local.AiSharedEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityUpsertionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AiSharedDaoImpl implements AiShareDao {
    /**
     * Shared by every query in this class and by the helper callables, which read it straight from
     * this field.
     */
    public final RoomDatabase database;
    /**
     * Compiled status-update statement that UpdateStatusCallable borrows and returns on each call.
     */
    public final UpdateStatusQuery updateStatusQuery;
    /**
     * Room's upsertion adapter runs the insert adapter first and switches to the update adapter
     * when the insert hits a key conflict. Used by EntityListCallable kind 1.
     */
    public final EntityUpsertionAdapter upsertAdapter;

    public AiSharedDaoImpl(RoomDatabase database) {
        this.database = database;
        this.updateStatusQuery = new UpdateStatusQuery(database);
        new DeleteAllQuery(database);
        this.upsertAdapter = new EntityUpsertionAdapter(new InsertAdapter(database), new UpdateAdapter(database));
    }

    @Override
    public Flow<List<AiSharedEntity>> observeAll() {
        // Sorts newest rows first. The query takes no arguments, so nothing is bound before the
        // flow starts.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ai_shared ORDER BY created_at DESC", 0);
        // false keeps the read outside a transaction. The table list tells Room which
        // invalidations should re-run the callable.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final List<AiSharedEntity> call() {
                RoomDatabase database = AiSharedDaoImpl.this.database;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are looked up by name on each run, so their physical order does not
                    // matter. A missing column throws IllegalArgumentException.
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
                    // Pre-sized to the row count. An empty table gives an empty list, never null.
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
                        // Only uploaded_at and last_error keep SQL NULL as Java null. Every other
                        // column is read without a null check.
                        Long uploadedAt = cursor.isNull(uploadedAtIndex) ? null : Long.valueOf(cursor.getLong(uploadedAtIndex));
                        String lastError = null;
                        if (!cursor.isNull(lastErrorIndex)) {
                            lastError = cursor.getString(lastErrorIndex);
                        }
                        entities.add(new AiSharedEntity(phoneHash, phoneEncrypted, phoneMasked, typeTag, typeLabel, riskLevel, source, status, uploadedAt, lastError, cursor.getLong(createdAtIndex), cursor.getInt(callCountIndex), cursor.getLong(lastCalledAtIndex)));
                    }
                    return entities;
                } finally {
                    // The finally frees the cursor even when a column lookup throws, while the
                    // query stays acquired for later emissions.
                    cursor.close();
                }
            }

            // The query is shared by every emission of the flow, so it is released only with the callable.
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object upsertAll(List<AiSharedEntity> list, Continuation<? super Unit> continuation) {
        // Kind 1 makes EntityListCallable upsert the list inside its own begin and end
        // transaction, so either the whole list commits or none of it does.
        return CoroutinesRoom.execute(this.database, true, new EntityListCallable(1, this, list), continuation);
    }

    @Override
    public Object findByPhoneHash(String phoneHash, Continuation<? super AiSharedEntity> continuation) {
        // LIMIT 1 caps the result at one row. SingleEntityCallable kind 0 maps that row, returns
        // null when nothing matches and releases the query afterwards.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ai_shared WHERE phone_hash = ? LIMIT 1", 1);
        query.bindString(1, phoneHash);
        // A plain read with no transaction. The CancellationSignal lets coroutine cancellation
        // stop the running query.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SingleEntityCallable(this, query, 0), continuation);
    }

    @Override
    public Object getPendingOrFailed(Continuation<? super List<AiSharedEntity>> continuation) {
        // Oldest first, so the earliest queued rows come back before newer ones.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ai_shared WHERE status IN ('pending','failed') ORDER BY created_at ASC LIMIT ?", 1);
        // The cap is bound as a parameter. With 700 rows in pending or failed, one call returns
        // the 500 oldest; the other 200 appear only after some of those 500 move to another
        // status.
        query.bindLong(1, 500);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new EntityListCallable(0, this, query), continuation);
    }

    @Override
    public Object updateStatus(String phoneHash, String status, Long uploadedAt, String lastError, Continuation<? super Unit> continuation) {
        // The hash comes first here but last in the callable's constructor, where it fills the
        // WHERE placeholder.
        return CoroutinesRoom.execute(this.database, true, new UpdateStatusCallable(this, status, uploadedAt, lastError, phoneHash), continuation);
    }

    @Override
    public Flow<Integer> observeTotalCount() {
        // COUNT(*) yields one row, so the else branch below only covers a cursor with no row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ai_shared", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                RoomDatabase database = AiSharedDaoImpl.this.database;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    Integer count;
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    } else {
                        count = 0;
                    }
                    return count;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<Integer> observeUploadedCount() {
        // Counts only rows whose status equals 'uploaded'. Pending and failed rows are counted by
        // the last flow.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ai_shared WHERE status = 'uploaded'", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                RoomDatabase database = AiSharedDaoImpl.this.database;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    Integer count;
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    } else {
                        count = 0;
                    }
                    return count;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<Integer> observePendingOrFailedCount() {
        // Uses the same status set as getPendingOrFailed but has no LIMIT. With 700 queued rows
        // this emits 700, while getPendingOrFailed returns 500.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ai_shared WHERE status IN ('pending','failed')", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                RoomDatabase database = AiSharedDaoImpl.this.database;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    Integer count;
                    if (cursor.moveToFirst()) {
                        count = Integer.valueOf(cursor.getInt(0));
                    } else {
                        count = 0;
                    }
                    return count;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public final void finalize() {
                query.release();
            }
        });
    }
}
