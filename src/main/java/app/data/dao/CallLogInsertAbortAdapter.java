/*
 * Maps a CallLogEntity onto the nine parameters of an INSERT OR ABORT into call_log, so a row
 * whose key clashes with an existing one makes the insert fail instead of overwriting it. Optional
 * fields are written as SQL NULL, and required ones are bound directly.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.CallLogEntity;

public final class CallLogInsertAbortAdapter extends EntityInsertionAdapter {
    public CallLogInsertAbortAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `call_log` (`id`,`phone_hash`,`phone_encrypted`,`risk_level`,`action`,`source`,`duration_ms`,`timestamp`,`type_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast requires a CallLogEntity; parameters 1 to 9 must stay in the same order as the
        // column list in createQuery.
        CallLogEntity callLogEntity = (CallLogEntity) entity;
        statement.bindLong(1, callLogEntity.getId());
        statement.bindString(2, callLogEntity.getPhoneHash());
        statement.bindString(3, callLogEntity.getPhoneEncrypted());
        // An absent risk level is bound as NULL, and a present one is widened from Integer to
        // long, so 2 binds as 2L.
        if (callLogEntity.getRiskLevel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, callLogEntity.getRiskLevel().intValue());
        }
        statement.bindString(5, callLogEntity.getAction());
        statement.bindString(6, callLogEntity.getSource());
        // Duration follows the same rule: null gives NULL, and 1500 binds as 1500L.
        if (callLogEntity.getDurationMs() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, callLogEntity.getDurationMs().intValue());
        }
        statement.bindLong(8, callLogEntity.getTimestamp());
        // The type tag is optional text and becomes NULL when missing.
        if (callLogEntity.getTypeTag() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, callLogEntity.getTypeTag());
        }
    }
}
