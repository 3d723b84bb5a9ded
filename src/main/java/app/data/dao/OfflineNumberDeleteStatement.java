/*
 * Holds the compiled statement that removes offline_number_db rows with updated_at below the bound
 * cutoff; with a cutoff of 1000, rows stamped 1000 or later are kept.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class OfflineNumberDeleteStatement extends SharedSQLiteStatement {
    public OfflineNumberDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM offline_number_db WHERE updated_at < ?";
    }
}
