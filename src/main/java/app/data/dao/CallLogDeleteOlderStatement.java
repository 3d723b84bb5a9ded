/*
 * Holds the compiled statement that deletes call_log rows whose timestamp is strictly below the
 * one bound value.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallLogDeleteOlderStatement extends SharedSQLiteStatement {
    public CallLogDeleteOlderStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM call_log WHERE timestamp < ?";
    }
}
