/*
 * Holds the compiled statement that deletes the prefix_rules row with the bound id; an id with no
 * row deletes nothing.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PrefixRuleDeleteStatement extends SharedSQLiteStatement {
    public PrefixRuleDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM prefix_rules WHERE id = ?";
    }
}
