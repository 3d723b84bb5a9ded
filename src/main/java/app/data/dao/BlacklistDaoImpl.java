package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.r_2;

import com.drateto.app.data.local.BlacklistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes personal_blacklist. Each write runs in its own transaction, and endTransaction
 * sits in a finally, so a write that throws before setTransactionSuccessful is rolled back.
 */
public final class BlacklistDaoImpl implements BlacklistDao {
    public final androidx.room.p_2 database;
    public final BlacklistDeleteStatement deleteStatement;
    public final BlacklistInsertAdapter insertAdapter;

    public BlacklistDaoImpl(androidx.room.p_2 database) {
        this.database = database;
        this.insertAdapter = new BlacklistInsertAdapter(database);
        this.deleteStatement = new BlacklistDeleteStatement(database);
    }

    @Override
    public Object insert(final BlacklistEntity blacklistEntity, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                // The adapter uses INSERT OR REPLACE, so inserting an entity whose key already
                // exists overwrites that row instead of failing.
                BlacklistDaoImpl.this.database.beginTransaction();
                try {
                    BlacklistDaoImpl.this.insertAdapter.f(blacklistEntity);
                    BlacklistDaoImpl.this.database.setTransactionSuccessful();
                    return c1.p_2.a;
                } finally {
                    BlacklistDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByHash(final String phoneHash, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                // The statement is taken and bound before the transaction starts. The outer
                // finally calls deleteStatement.c on it after endTransaction, whatever the
                // delete's outcome.
                q0.f_2 statement = BlacklistDaoImpl.this.deleteStatement.a();
                statement.l(1, phoneHash);
                try {
                    BlacklistDaoImpl.this.database.beginTransaction();
                    try {
                        statement.n();
                        BlacklistDaoImpl.this.database.setTransactionSuccessful();
                        return c1.p_2.a;
                    } finally {
                        BlacklistDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    BlacklistDaoImpl.this.deleteStatement.c(statement);
                }
            }
        }, continuation);
    }

    @Override
    public kotlinx.coroutines.flow.i<List<BlacklistEntity>> observeAll() {
        // Newest entries come first. Rows with equal created_at have no defined order.
        final r_2 query = r_2.Z(0, "SELECT * FROM personal_blacklist ORDER BY created_at DESC");
        // The table list names the single table this SELECT reads, so keep the two in step if the
        // query changes.
        return io.sentry.config.b_2.i(this.database, new String[]{"personal_blacklist"}, new Callable<List<BlacklistEntity>>() {
            @Override
            public List<BlacklistEntity> call() throws Exception {
                Cursor cursor = o0.b_2.b(BlacklistDaoImpl.this.database, query);
                try {
                    int idIndex = o0.a_2.a(cursor, "id");
                    int phoneHashIndex = o0.a_2.a(cursor, "phone_hash");
                    int phoneEncryptedIndex = o0.a_2.a(cursor, "phone_encrypted");
                    int labelIndex = o0.a_2.a(cursor, "label");
                    int createdAtIndex = o0.a_2.a(cursor, "created_at");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // label is the one nullable column and NULL is read back as null. The
                        // other columns are read with no null check.
                        arrayList.add(new BlacklistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex), cursor.getLong(createdAtIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.g0();
            }
        });
    }

    @Override
    public Object findByHash(String phoneHash, BlacklistFindContinuation continuation) {
        // LIMIT 1 returns at most one row, even if several rows share the hash.
        final r_2 query = r_2.Z(1, "SELECT * FROM personal_blacklist WHERE phone_hash = ? LIMIT 1");
        query.l(1, phoneHash);
        // Each call gets a fresh CancellationSignal, so cancelling one lookup leaves the others
        // running.
        return io.sentry.config.b_2.o(this.database, new CancellationSignal(), new DaoQueryCallable(this, query, 1), continuation);
    }
}
