/*
 * Reads and writes the personal_whitelist table through Room, and runs each write as a suspending
 * call in a transaction. Inserts use insertAdapter, which replaces a row with a clashing key.
 * Deletes by phone hash reuse the shared deleteStatement. Reads are either a single lookup by hash
 * or a Flow of every row, newest created_at first, that queries again whenever the table changes.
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

import com.drateto.app.data.local.WhitelistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WhitelistDaoImpl implements SharedEntityLookup {
    public final RoomDatabase database;
    /**
     * This DELETE is compiled once and reused; each use must pair acquire with release.
     */
    public final WhitelistDeleteStatement deleteStatement;
    public final WhitelistInsertAdapter insertAdapter;

    public WhitelistDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new WhitelistInsertAdapter(database);
        this.deleteStatement = new WhitelistDeleteStatement(database);
    }

    @Override
    public Object deleteByHash(final String phoneHash, Continuation<? super Unit> continuation) {
        // The true flag runs the delete on Room's transaction executor and suspends the caller
        // until it completes.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction and released in the outer finally,
                // so it is returned even when the delete throws.
                SupportSQLiteStatement statement = WhitelistDaoImpl.this.deleteStatement.acquire();
                statement.bindString(1, phoneHash);
                try {
                    WhitelistDaoImpl.this.database.beginTransaction();
                    try {
                        // A hash with no row deletes nothing, and the transaction still commits.
                        statement.executeUpdateDelete();
                        WhitelistDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        WhitelistDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    WhitelistDaoImpl.this.deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object findByHash(String phoneHash, Continuation<? super WhitelistEntity> continuation) {
        // With LIMIT 1, at most one row comes back even if the hash appears more than once.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM personal_whitelist WHERE phone_hash = ? LIMIT 1", 1);
        query.bindString(1, phoneHash);
        // The false flag reads outside a transaction; cancelling the coroutine signals Room to
        // abort the query.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SingleEntityCallable(this, query, 3), continuation);
    }

    @Override
    public Object insert(final WhitelistEntity whitelistEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                WhitelistDaoImpl.this.database.beginTransaction();
                try {
                    // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the row back.
                    WhitelistDaoImpl.this.insertAdapter.insert(whitelistEntity);
                    WhitelistDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WhitelistDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<WhitelistEntity>> observeAll() {
        // The pooled query stays alive for the whole Flow and is released only in finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM personal_whitelist ORDER BY created_at DESC", 0);
        // Room emits the current rows first and again after each change to personal_whitelist,
        // such as insert or deleteByHash.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"personal_whitelist"}, new Callable<List<WhitelistEntity>>() {
            @Override
            public List<WhitelistEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(WhitelistDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int phoneHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_hash");
                    int phoneEncryptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_encrypted");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    // getCount sets the capacity; an empty table gives an empty list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Every column is read directly with no NULL check, so unlike the
                        // blacklist reader there is no optional field here.
                        arrayList.add(new WhitelistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.getString(sourceIndex), cursor.getLong(createdAtIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Hands the query back to Room's pool once this callable is garbage-collected.
                query.release();
            }
        });
    }
}
