package app.data.dao;

import androidx.room.t_2;

public final class CallLogDeleteOlderStatement extends t_2 {
    public CallLogDeleteOlderStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // The comparison is strict: with a cutoff of 1000, a row at 999 is removed and one at 1000
        // is kept.
        return "DELETE FROM call_log WHERE timestamp < ?";
    }
}
