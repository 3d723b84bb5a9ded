package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.r_2;

import com.drateto.app.data.local.AiSharedEntity;

import coroutine.ContinuationHandle;
import dbhelper.CursorColumns;
import dbhelper.QueryRunner;
import upsert.UpsertAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AiSharedDaoImpl implements AiShareDao {
    public final androidx.room.p_2 database;
    public final UpdateStatusQuery updateStatusQuery;
    public final UpsertAdapter upsertAdapter;

    public AiSharedDaoImpl(androidx.room.p_2 database) {
        this.database = database;
        this.updateStatusQuery = new UpdateStatusQuery(database);
        new DeleteAllQuery(database);
        // Pairs the insert statement with the update statement keyed on phone_hash.
        this.upsertAdapter = new UpsertAdapter(new InsertAdapter(database), new UpdateAdapter(database));
    }

    @Override
    public kotlinx.coroutines.flow.i<List<AiSharedEntity>> observeAll() {
        // Rows come back newest first by created_at.
        r_2 query = r_2.Z(0, "SELECT * FROM ai_shared ORDER BY created_at DESC");
        return io.sentry.config.b_2.i(this.database, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final List<AiSharedEntity> call() {
                androidx.room.p_2 database = AiSharedDaoImpl.this.database;
                // call() closes only its cursor and leaves the query alone, so the query can run
                // again. The one-shot callables instead call g0() in their finally.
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
                    // An empty table produces an empty list, not null.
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
                }
            }

            // The query is shared by every emission of the flow, so it is released only with the callable.
            @Override
            public final void finalize() {
                query.g0();
            }
        });
    }

    @Override
    public Object upsertAll(List list, ContinuationHandle continuation) {
        // The whole list is upserted inside a single transaction by EntityListCallable kind 1.
        return io.sentry.config.b_2.p(this.database, new EntityListCallable(1, this, list), continuation);
    }

    @Override
    public Object findByPhoneHash(String phoneHash, ContinuationHandle continuation) {
        // LIMIT 1 plus SingleEntityCallable kind 0 make the result either one entity or null when
        // no row has this hash.
        r_2 query = r_2.Z(1, "SELECT * FROM ai_shared WHERE phone_hash = ? LIMIT 1");
        query.l(1, phoneHash);
        return io.sentry.config.b_2.o(this.database, new CancellationSignal(), new SingleEntityCallable(this, query, 0), continuation);
    }

    @Override
    public Object getPendingOrFailed(DaoContinuation continuation) {
        // Returns the oldest rows first. A row stays in this result until updateStatus moves it
        // out of pending and failed. For example, with batches of 500 and 1200 waiting rows, three
        // batches of 500, 500 and 200 are needed. Repeated calls return the same 500 rows until
        // their status changes.
        r_2 query = r_2.Z(1, "SELECT * FROM ai_shared WHERE status IN ('pending','failed') ORDER BY created_at ASC LIMIT ?");
        query.y(1, 500);
        return io.sentry.config.b_2.o(this.database, new CancellationSignal(), new EntityListCallable(0, this, query), continuation);
    }

    @Override
    public Object updateStatus(String phoneHash, String status, Long uploadedAt, String lastError, DaoContinuation continuation) {
        // The method takes phoneHash first, but UpdateStatusCallable takes it last. Swapping the
        // arguments would bind the hash as the status.
        return io.sentry.config.b_2.p(this.database, new UpdateStatusCallable(this, status, uploadedAt, lastError, phoneHash), continuation);
    }

    @Override
    public kotlinx.coroutines.flow.i<Integer> observeTotalCount() {
        r_2 query = r_2.Z(0, "SELECT COUNT(*) FROM ai_shared");
        return io.sentry.config.b_2.i(this.database, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                androidx.room.p_2 database = AiSharedDaoImpl.this.database;
                Cursor cursor = QueryRunner.query(database, query);
                try {
                    Integer count;
                    // COUNT(*) without GROUP BY always yields exactly one row. The 0 branch is
                    // only reached if the cursor is empty.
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
                query.g0();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.i<Integer> observeUploadedCount() {
        // Only 'uploaded' is counted here, and 'pending' and 'failed' are counted by
        // observePendingOrFailedCount. Rows with any other status are counted only in the total.
        r_2 query = r_2.Z(0, "SELECT COUNT(*) FROM ai_shared WHERE status = 'uploaded'");
        return io.sentry.config.b_2.i(this.database, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                androidx.room.p_2 database = AiSharedDaoImpl.this.database;
                Cursor cursor = QueryRunner.query(database, query);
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
                query.g0();
            }
        });
    }

    @Override
    public kotlinx.coroutines.flow.i<Integer> observePendingOrFailedCount() {
        r_2 query = r_2.Z(0, "SELECT COUNT(*) FROM ai_shared WHERE status IN ('pending','failed')");
        return io.sentry.config.b_2.i(this.database, new String[]{"ai_shared"}, new Callable() {
            @Override // java.util.concurrent.Callable
            public final Integer call() {
                androidx.room.p_2 database = AiSharedDaoImpl.this.database;
                Cursor cursor = QueryRunner.query(database, query);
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
                query.g0();
            }
        });
    }
}
