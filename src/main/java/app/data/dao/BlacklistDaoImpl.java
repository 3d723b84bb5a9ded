/*
 * Reads and writes the personal_blacklist table through Room, and runs each write as a suspending
 * call inside a database transaction. Inserts go through insertAdapter and deletions by phone hash
 * go through the shared deleteStatement. Reads come either as a one-shot lookup by hash or as a
 * Flow of all rows, newest created_at first, that re-queries whenever the table changes. The
 * helper objects are built on the same RoomDatabase passed to the constructor, so they share its
 * connection and transaction state.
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
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.drateto.app.data.local.BlacklistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlacklistDaoImpl implements BlacklistDao {
    public final RoomDatabase database;
    /**
     * The DELETE is compiled once for this DAO and reused; every call must pair acquire with
     * release so the next call can take the statement.
     */
    public final BlacklistDeleteStatement deleteStatement;
    public final BlacklistInsertAdapter insertAdapter;

    public BlacklistDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new BlacklistInsertAdapter(database);
        this.deleteStatement = new BlacklistDeleteStatement(database);
    }

    @Override
    public Object insert(final BlacklistEntity blacklistEntity, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction executor; the call suspends
        // until the callable returns and then resumes with Unit.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                BlacklistDaoImpl.this.database.beginTransaction();
                try {
                    // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the row back; with INSERT OR REPLACE, an entity whose key already
                    // exists overwrites that row instead of failing.
                    BlacklistDaoImpl.this.insertAdapter.insert(blacklistEntity);
                    BlacklistDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BlacklistDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByHash(final String phoneHash, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction opens and released in the outer
                // finally, so it goes back to the shared slot whether the delete succeeds or
                // throws.
                SupportSQLiteStatement statement = BlacklistDaoImpl.this.deleteStatement.acquire();
                statement.bindString(1, phoneHash);
                try {
                    BlacklistDaoImpl.this.database.beginTransaction();
                    try {
                        // A hash with no matching row deletes nothing and the transaction still
                        // commits.
                        statement.executeUpdateDelete();
                        BlacklistDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        BlacklistDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    BlacklistDaoImpl.this.deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<BlacklistEntity>> observeAll() {
        // The query comes from Room's pool and is handed back only in finalize below, because the
        // Flow runs it again on every change to the table.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM personal_blacklist ORDER BY created_at DESC", 0);
        // Room emits a first result and then calls call again each time personal_blacklist is
        // invalidated, for example after insert or deleteByHash, so collectors always see the
        // current list.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"personal_blacklist"}, new Callable<List<BlacklistEntity>>() {
            @Override
            public List<BlacklistEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(BlacklistDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    // getCount sets the starting capacity; an empty table gives an empty list, not
                    // null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Only label is checked for NULL and mapped to a null field; the other
                        // columns are read straight from the cursor.
                        arrayList.add(new BlacklistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex), cursor.getLong(createdAtIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query once this callable is garbage-collected, which happens
                // after the Flow is no longer referenced.
                query.release();
            }
        });
    }

    @Override
    public Object findByHash(String phoneHash, Continuation<? super BlacklistEntity> continuation) {
        // With LIMIT 1, at most one row comes back even if several rows share the same hash.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM personal_blacklist WHERE phone_hash = ? LIMIT 1", 1);
        query.bindString(1, phoneHash);
        // The false flag runs the read outside a transaction; the CancellationSignal lets Room
        // stop the query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SingleEntityCallable(this, query, 1), continuation);
    }
}
