package app.data.dao;

import androidx.room.t_2;

public final class WhitelistDeleteStatement extends t_2 {
    public WhitelistDeleteStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // Removes every row with the bound hash, not only the first.
        return "DELETE FROM personal_whitelist WHERE phone_hash = ?";
    }
}
