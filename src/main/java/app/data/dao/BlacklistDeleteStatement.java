package app.data.dao;

import androidx.room.t_2;

public final class BlacklistDeleteStatement extends t_2 {
    public BlacklistDeleteStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Removes every row with the bound hash, not only the first.
        return "DELETE FROM personal_blacklist WHERE phone_hash = ?";
    }
}
