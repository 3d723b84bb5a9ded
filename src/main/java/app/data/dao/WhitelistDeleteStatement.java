/*
 * Holds the compiled statement that removes personal_whitelist rows whose phone_hash equals the
 * bound value.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WhitelistDeleteStatement extends SharedSQLiteStatement {
    public WhitelistDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM personal_whitelist WHERE phone_hash = ?";
    }
}
