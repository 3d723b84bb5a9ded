/*
 * Applies one status change to a single ai_shared row, found by phone_hash, on behalf of
 * AiSharedDaoImpl.updateStatus. It borrows the DAO's compiled UpdateStatusQuery statement and
 * binds the four values in placeholder order. It then runs the update inside its own transaction
 * and returns Unit once that transaction commits.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class UpdateStatusCallable implements Callable {
    public final AiSharedDaoImpl dao;
    public final String lastError;
    public final String phoneHash;
    public final Long uploadedAt;
    public final String status;

    /**
     * The parameter order differs from the SQL. status, uploadedAt and lastError fill placeholders
     * 1 to 3, and phoneHash, passed last, fills WHERE placeholder 4.
     */
    public UpdateStatusCallable(AiSharedDaoImpl dao, String status, Long uploadedAt, String lastError, String phoneHash) {
        this.dao = dao;
        this.status = status;
        this.uploadedAt = uploadedAt;
        this.lastError = lastError;
        this.phoneHash = phoneHash;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AiSharedDaoImpl aiSharedDaoImpl = this.dao;
        SharedSQLiteStatement updateQuery = aiSharedDaoImpl.updateStatusQuery;
        RoomDatabase database = aiSharedDaoImpl.database;
        // Borrows the statement compiled and shared by the DAO, which must be handed back through
        // release when done.
        SupportSQLiteStatement statement = updateQuery.acquire();
        statement.bindString(1, this.status);
        Long uploadedAt = this.uploadedAt;
        // A null uploadedAt or lastError writes SQL NULL, clearing whatever the row held before.
        if (uploadedAt == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, uploadedAt.longValue());
        }
        String lastError = this.lastError;
        if (lastError == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, lastError);
        }
        statement.bindString(4, this.phoneHash);
        Unit result;
        // updateQuery.release(statement) sits in the outer finally, so it runs even if beginTransaction
        // or the update throws.
        try {
            database.beginTransaction();
            try {
                // The returned row count is discarded, so a phoneHash that matches no row changes
                // nothing and still yields Unit.
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            updateQuery.release(statement);
        }
        return result;
    }
}
