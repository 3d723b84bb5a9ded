/*
 * Holds the compiled statement that deletes every row of call_log; acquire and release share it
 * across calls.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CallLogDeleteAllStatement extends SharedSQLiteStatement {
    public CallLogDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM call_log";
    }
}
