/*
 * Holds one compiled DELETE that removes every personal_blacklist row whose phone_hash equals the
 * single bound parameter.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BlacklistDeleteStatement extends SharedSQLiteStatement {
    public BlacklistDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM personal_blacklist WHERE phone_hash = ?";
    }
}
