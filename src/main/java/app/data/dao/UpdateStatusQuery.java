package app.data.dao;

import androidx.room.t_2;

/**
 * Placeholders are bound in this order: status, uploaded_at, last_error, phone_hash.
 */
public final class UpdateStatusQuery extends t_2 {
    public UpdateStatusQuery(androidx.room.p_2 database) {
        super(database);
    }

    @Override // androidx.room.t_2
    public final String b() {
        return "UPDATE ai_shared SET status = ?, uploaded_at = ?, last_error = ? WHERE phone_hash = ?";
    }
}
