package app.data.dao;

import android.database.Cursor;

import androidx.room.r_2;

import com.drateto.app.data.local.CallLogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes call_log. Single inserts use OR ABORT and bulk inserts use OR REPLACE, so the
 * two paths treat an existing key differently.
 */
public final class CallLogDaoImpl implements CallLogDao {
    public final CallLogDeleteAllStatement deleteAllStatement;
    public final androidx.room.p_2 database;
    public final CallLogInsertAbortAdapter abortInsertAdapter;
    public final CallLogInsertReplaceAdapter replaceInsertAdapter;

    public CallLogDaoImpl(androidx.room.p_2 database) {
        this.database = database;
        this.abortInsertAdapter = new CallLogInsertAbortAdapter(database);
        this.replaceInsertAdapter = new CallLogInsertReplaceAdapter(database);
        this.deleteAllStatement = new CallLogDeleteAllStatement(database);
        new CallLogDeleteOlderStatement(database);
    }

    @Override
    public Object deleteAll(h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                q0.f_2 statement = CallLogDaoImpl.this.deleteAllStatement.a();
                try {
                    CallLogDaoImpl.this.database.beginTransaction();
                    try {
                        // Empties call_log inside one transaction, so an exception leaves the
                        // table unchanged.
                        statement.n();
                        CallLogDaoImpl.this.database.setTransactionSuccessful();
                        return c1.p_2.a;
                    } finally {
                        CallLogDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CallLogDaoImpl.this.deleteAllStatement.c(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final CallLogEntity callLogEntity, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                CallLogDaoImpl.this.database.beginTransaction();
                try {
                    // If the key already exists, the ABORT insert throws. endTransaction then runs
                    // without setTransactionSuccessful and nothing is written.
                    CallLogDaoImpl.this.abortInsertAdapter.f(callLogEntity);
                    CallLogDaoImpl.this.database.setTransactionSuccessful();
                    return c1.p_2.a;
                } finally {
                    CallLogDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<CallLogEntity> list, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                CallLogDaoImpl.this.database.beginTransaction();
                try {
                    // The whole list goes through one transaction: either every row is written or,
                    // if one throws, none are. Rows with an existing key are replaced, not
                    // rejected.
                    CallLogDaoImpl.this.replaceInsertAdapter.e(list);
                    CallLogDaoImpl.this.database.setTransactionSuccessful();
                    return c1.p_2.a;
                } finally {
                    CallLogDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public kotlinx.coroutines.flow.i<List<CallLogEntity>> observeRecent(int limit) {
        // Newest calls come first, so a limit of 50 yields the 50 latest rows. SQLite treats a
        // negative LIMIT as no bound, and 0 returns no rows.
        final r_2 query = r_2.Z(1, "SELECT * FROM call_log ORDER BY timestamp DESC LIMIT ?");
        query.y(1, limit);
        // The table list names the one table this SELECT reads, so keep the two in step.
        return io.sentry.config.b_2.i(this.database, new String[]{"call_log"}, new Callable<List<CallLogEntity>>() {
            @Override
            public List<CallLogEntity> call() throws Exception {
                Cursor cursor = o0.b_2.b(CallLogDaoImpl.this.database, query);
                try {
                    int idIndex = o0.a_2.a(cursor, "id");
                    int phoneHashIndex = o0.a_2.a(cursor, "phone_hash");
                    int phoneEncryptedIndex = o0.a_2.a(cursor, "phone_encrypted");
                    int riskLevelIndex = o0.a_2.a(cursor, "risk_level");
                    int actionIndex = o0.a_2.a(cursor, "action");
                    int sourceIndex = o0.a_2.a(cursor, "source");
                    int durationIndex = o0.a_2.a(cursor, "duration_ms");
                    int timestampIndex = o0.a_2.a(cursor, "timestamp");
                    int typeTagIndex = o0.a_2.a(cursor, "type_tag");
                    // Presized with the row count so the list doesn't grow while filling.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // risk_level, duration_ms and type_tag may be NULL. The integer ones are
                        // boxed so a NULL stays null instead of becoming a number.
                        arrayList.add(new CallLogEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.isNull(riskLevelIndex) ? null : Integer.valueOf(cursor.getInt(riskLevelIndex)), cursor.getString(actionIndex), cursor.getString(sourceIndex), cursor.isNull(durationIndex) ? null : Integer.valueOf(cursor.getInt(durationIndex)), cursor.getLong(timestampIndex), cursor.isNull(typeTagIndex) ? null : cursor.getString(typeTagIndex)));
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even if building an entity throws.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.g0();
            }
        });
    }
}
