package app.data.dao;

import androidx.room.t_2;

public final class CallLogDeleteAllStatement extends t_2 {
    public CallLogDeleteAllStatement(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // With no WHERE clause every call_log row is removed, and an empty table is left as is.
        return "DELETE FROM call_log";
    }
}
