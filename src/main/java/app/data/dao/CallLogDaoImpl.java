/*
 * Reads and writes the call_log table through Room. It offers single inserts that fail on a key
 * conflict, batch inserts that overwrite conflicting rows, a delete of every row, and a Flow of
 * the newest entries. Each write is a suspending call run in a transaction on Room's transaction
 * executor. The Flow queries again whenever call_log changes, so writes made here reach its
 * collectors. The adapters and the statement are built on the one RoomDatabase given to the
 * constructor.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.drateto.app.data.local.CallLogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CallLogDaoImpl implements CallLogDao {
    public final CallLogDeleteAllStatement deleteAllStatement;
    public final RoomDatabase database;
    /**
     * Used by insert: a clashing key aborts the statement and raises an error.
     */
    public final CallLogInsertAbortAdapter abortInsertAdapter;
    /**
     * Used by insertAll: a clashing key replaces the stored row.
     */
    public final CallLogInsertReplaceAdapter replaceInsertAdapter;

    public CallLogDaoImpl(RoomDatabase database) {
        this.database = database;
        this.abortInsertAdapter = new CallLogInsertAbortAdapter(database);
        this.replaceInsertAdapter = new CallLogInsertReplaceAdapter(database);
        this.deleteAllStatement = new CallLogDeleteAllStatement(database);
        new CallLogDeleteOlderStatement(database);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared DELETE is taken from its slot here and returned in the outer finally,
                // even if the delete throws.
                SupportSQLiteStatement statement = CallLogDaoImpl.this.deleteAllStatement.acquire();
                try {
                    CallLogDaoImpl.this.database.beginTransaction();
                    try {
                        // There is no WHERE clause, so this clears the whole table, and
                        // observeRecent collectors then receive an empty list.
                        statement.executeUpdateDelete();
                        CallLogDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CallLogDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CallLogDaoImpl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final CallLogEntity callLogEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CallLogDaoImpl.this.database.beginTransaction();
                try {
                    // An id that already exists makes INSERT OR ABORT throw; endTransaction then
                    // rolls back because setTransactionSuccessful never ran, and the exception
                    // reaches the caller's coroutine.
                    CallLogDaoImpl.this.abortInsertAdapter.insert(callLogEntity);
                    CallLogDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CallLogDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<CallLogEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CallLogDaoImpl.this.database.beginTransaction();
                try {
                    // All rows are written in one transaction, so if any insert throws, none of
                    // the list is kept; an empty list commits without changes.
                    CallLogDaoImpl.this.replaceInsertAdapter.insert(list);
                    CallLogDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CallLogDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<CallLogEntity>> observeRecent(int limit) {
        // The limit is bound as a parameter and stays fixed for the life of this Flow; with limit
        // 50, for example, at most the 50 rows with the largest timestamp come back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM call_log ORDER BY timestamp DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        // Room queries again each time call_log is invalidated, for example after insert,
        // insertAll or deleteAll.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"call_log"}, new Callable<List<CallLogEntity>>() {
            @Override
            public List<CallLogEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(CallLogDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int riskLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "risk_level");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration_ms");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_tag");
                    // getCount sets the capacity; an empty table gives an empty list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // risk_level, duration_ms and type_tag may be NULL and become null fields;
                        // the two integer columns are boxed only when present, so a stored
                        // duration of 1500 becomes Integer 1500.
                        arrayList.add(new CallLogEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.isNull(riskLevelIndex) ? null : Integer.valueOf(cursor.getInt(riskLevelIndex)), cursor.getString(actionIndex), cursor.getString(sourceIndex), cursor.isNull(durationIndex) ? null : Integer.valueOf(cursor.getInt(durationIndex)), cursor.getLong(timestampIndex), cursor.isNull(typeTagIndex) ? null : cursor.getString(typeTagIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query once this callable is garbage-collected.
                query.release();
            }
        });
    }
}
