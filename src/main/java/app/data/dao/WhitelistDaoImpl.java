package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.r_2;

import com.drateto.app.data.local.WhitelistEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes personal_whitelist. Each write runs in its own transaction and is rolled back
 * if it throws before setTransactionSuccessful.
 */
public final class WhitelistDaoImpl implements SharedEntityLookup {
    public final androidx.room.p_2 database;
    public final WhitelistDeleteStatement deleteStatement;
    public final WhitelistInsertAdapter insertAdapter;

    public WhitelistDaoImpl(androidx.room.p_2 database) {
        this.database = database;
        this.insertAdapter = new WhitelistInsertAdapter(database);
        this.deleteStatement = new WhitelistDeleteStatement(database);
    }

    @Override
    public Object deleteByHash(final String phoneHash, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                // The statement is taken and bound before the transaction starts. The outer
                // finally calls deleteStatement.c after endTransaction, whatever the delete's
                // outcome.
                q0.f_2 statement = WhitelistDaoImpl.this.deleteStatement.a();
                statement.l(1, phoneHash);
                try {
                    WhitelistDaoImpl.this.database.beginTransaction();
                    try {
                        statement.n();
                        WhitelistDaoImpl.this.database.setTransactionSuccessful();
                        return c1.p_2.a;
                    } finally {
                        WhitelistDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    WhitelistDaoImpl.this.deleteStatement.c(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object findByHash(String phoneHash, j1.c_2 continuation) {
        // LIMIT 1 returns at most one row, even if several rows share the hash.
        final r_2 query = r_2.Z(1, "SELECT * FROM personal_whitelist WHERE phone_hash = ? LIMIT 1");
        query.l(1, phoneHash);
        // Each call gets a fresh CancellationSignal, so cancelling one lookup leaves the others
        // running.
        return io.sentry.config.b_2.o(this.database, new CancellationSignal(), new DaoQueryCallable(this, query, 3), continuation);
    }

    @Override
    public Object insert(final WhitelistEntity whitelistEntity, h1.d_2<? super c1.p_2> continuation) {
        return io.sentry.config.b_2.p(this.database, new Callable<c1.p_2>() {
            @Override
            public c1.p_2 call() throws Exception {
                WhitelistDaoImpl.this.database.beginTransaction();
                try {
                    // The adapter uses INSERT OR REPLACE, so an existing key is overwritten rather
                    // than rejected.
                    WhitelistDaoImpl.this.insertAdapter.f(whitelistEntity);
                    WhitelistDaoImpl.this.database.setTransactionSuccessful();
                    return c1.p_2.a;
                } finally {
                    WhitelistDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public kotlinx.coroutines.flow.i<List<WhitelistEntity>> observeAll() {
        // Newest entries come first. Rows with equal created_at have no defined order.
        final r_2 query = r_2.Z(0, "SELECT * FROM personal_whitelist ORDER BY created_at DESC");
        // The table list names the single table this SELECT reads, so keep the two in step.
        return io.sentry.config.b_2.i(this.database, new String[]{"personal_whitelist"}, new Callable<List<WhitelistEntity>>() {
            @Override
            public List<WhitelistEntity> call() throws Exception {
                Cursor cursor = o0.b_2.b(WhitelistDaoImpl.this.database, query);
                try {
                    int idIndex = o0.a_2.a(cursor, "id");
                    int phoneHashIndex = o0.a_2.a(cursor, "phone_hash");
                    int phoneEncryptedIndex = o0.a_2.a(cursor, "phone_encrypted");
                    int sourceIndex = o0.a_2.a(cursor, "source");
                    int createdAtIndex = o0.a_2.a(cursor, "created_at");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // No column here has an isNull check, unlike label in the blacklist.
                        arrayList.add(new WhitelistEntity(cursor.getLong(idIndex), cursor.getString(phoneHashIndex), cursor.getString(phoneEncryptedIndex), cursor.getString(sourceIndex), cursor.getLong(createdAtIndex)));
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
