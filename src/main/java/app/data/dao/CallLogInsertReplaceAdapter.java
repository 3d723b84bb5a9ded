/*
 * Maps a CallLogEntity onto the nine parameters of an INSERT OR REPLACE into call_log, so a
 * clashing key deletes the old row and stores the new one. insertAll uses this adapter for
 * batches, with optional fields written as SQL NULL.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.CallLogEntity;

public final class CallLogInsertReplaceAdapter extends EntityInsertionAdapter {
    public CallLogInsertReplaceAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `call_log` (`id`,`phone_hash`,`phone_encrypted`,`risk_level`,`action`,`source`,`duration_ms`,`timestamp`,`type_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast requires a CallLogEntity; the binding order must match the column list above,
        // one parameter per column.
        CallLogEntity callLogEntity = (CallLogEntity) entity;
        statement.bindLong(1, callLogEntity.getId());
        statement.bindString(2, callLogEntity.getPhoneHash());
        statement.bindString(3, callLogEntity.getPhoneEncrypted());
        // A missing risk level binds NULL; a present Integer is bound as a long, so 3 becomes 3L.
        if (callLogEntity.getRiskLevel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, callLogEntity.getRiskLevel().intValue());
        }
        statement.bindString(5, callLogEntity.getAction());
        statement.bindString(6, callLogEntity.getSource());
        // A missing duration binds NULL; otherwise its value is bound as a long.
        if (callLogEntity.getDurationMs() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, callLogEntity.getDurationMs().intValue());
        }
        statement.bindLong(8, callLogEntity.getTimestamp());
        // The type tag may be null and is then stored as NULL.
        if (callLogEntity.getTypeTag() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, callLogEntity.getTypeTag());
        }
    }
}
