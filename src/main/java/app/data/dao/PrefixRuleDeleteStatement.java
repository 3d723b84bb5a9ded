package app.data.dao;

import androidx.room.t_2;

public final class PrefixRuleDeleteStatement extends t_2 {
    public PrefixRuleDeleteStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Deletes by id, not by prefix, so other rules with the same prefix are kept.
        return "DELETE FROM prefix_rules WHERE id = ?";
    }
}
