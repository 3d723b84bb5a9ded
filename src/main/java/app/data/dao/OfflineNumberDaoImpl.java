/*
 * Gives suspending access to the offline_number_db table. insertAll passes the list to a callable
 * that Room runs inside a transaction. findByHash runs a LIMIT 1 query on phone_hash outside a
 * transaction, with a CancellationSignal so that coroutine cancellation can stop the read.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import java.util.List;
import com.drateto.app.data.local.OfflineNumberEntity;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;

public final class OfflineNumberDaoImpl implements OfflineNumberDao {
    public final RoomDatabase database;
    /**
     * Writes offline_number_db rows with INSERT OR REPLACE, so a row whose key already exists is
     * overwritten.
     */
    public final OfflineNumberInsertAdapter insertAdapter;

    public OfflineNumberDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new OfflineNumberInsertAdapter(database);
        new OfflineNumberDeleteStatement(database);
    }

    @Override
    public Object insertAll(List<OfflineNumberEntity> arrayList, Continuation<? super Unit> continuation) {
        // The true flag makes Room wrap the callable in a transaction and suspend until it
        // returns.
        return CoroutinesRoom.execute(this.database, true, new EntityListCallable(2, this, arrayList), continuation);
    }

    @Override
    public Object findByHash(String phoneHash, Continuation<? super OfflineNumberEntity> continuation) {
        // With LIMIT 1, at most one row is returned even if several share the hash.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM offline_number_db WHERE phone_hash = ? LIMIT 1", 1);
        query.bindString(1, phoneHash);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new SingleEntityCallable(this, query, 2), continuation);
    }
}
