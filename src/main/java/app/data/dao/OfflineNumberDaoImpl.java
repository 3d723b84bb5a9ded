package app.data.dao;

import android.os.CancellationSignal;

import androidx.room.r_2;

import java.util.ArrayList;

public final class OfflineNumberDaoImpl implements OfflineNumberDao {
    public final androidx.room.p_2 database;
    public final OfflineNumberInsertAdapter insertAdapter;

    public OfflineNumberDaoImpl(androidx.room.p_2 database) {
        this.database = database;
        this.insertAdapter = new OfflineNumberInsertAdapter(database);
        new OfflineNumberDeleteStatement(database);
    }

    @Override
    public Object insertAll(ArrayList arrayList, OfflineNumberInsertContinuation continuation) {
        return io.sentry.config.b_2.p(this.database, new EntityListCallable(2, this, arrayList), continuation);
    }

    @Override
    public Object findByHash(String phoneHash, OfflineNumberFindContinuation continuation) {
        // LIMIT 1 keeps the result to at most one row, even if a hash appears more than once.
        final r_2 query = r_2.Z(1, "SELECT * FROM offline_number_db WHERE phone_hash = ? LIMIT 1");
        query.l(1, phoneHash);
        // Each lookup gets its own CancellationSignal, so cancelling one leaves the others
        // running.
        return io.sentry.config.b_2.o(this.database, new CancellationSignal(), new DaoQueryCallable(this, query, 2), continuation);
    }
}
