/*
 * Supplies the single-row status update that UpdateStatusCallable borrows, bound in the order
 * status, uploaded_at, last_error, phone_hash.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateStatusQuery extends SharedSQLiteStatement {
    public UpdateStatusQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "UPDATE ai_shared SET status = ?, uploaded_at = ?, last_error = ? WHERE phone_hash = ?";
    }
}
