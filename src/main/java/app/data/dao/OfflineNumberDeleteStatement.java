package app.data.dao;

import androidx.room.t_2;

public final class OfflineNumberDeleteStatement extends t_2 {
    public OfflineNumberDeleteStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // The comparison is strict: with a cutoff of 1000, updated_at 999 is removed and 1000 is
        // kept.
        return "DELETE FROM offline_number_db WHERE updated_at < ?";
    }
}
