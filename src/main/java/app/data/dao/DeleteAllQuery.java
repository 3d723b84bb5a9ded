package app.data.dao;

import androidx.room.t_2;

/**
 * Removes every ai_shared row. The statement has no placeholders.
 */
public final class DeleteAllQuery extends t_2 {
    public DeleteAllQuery(androidx.room.p_2 database) {
        super(database);
    }

    @Override // androidx.room.t_2
    public final String b() {
        return "DELETE FROM ai_shared";
    }
}
