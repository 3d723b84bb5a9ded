package app.data.dao;

import com.drateto.app.data.local.CallLogEntity;

/**
 * Same bindings as CallLogInsertAbortAdapter; only the conflict clause in b() differs.
 */
public final class CallLogInsertReplaceAdapter extends androidx.room.i {
    public CallLogInsertReplaceAdapter(androidx.room.p_2 database) {
        super(database, 0);
    }

    @Override
    public String b() {
        // OR REPLACE deletes a row that conflicts on a key and writes the new one. nullif turns an
        // id of 0 into NULL.
        return "INSERT OR REPLACE INTO `call_log` (`id`,`phone_hash`,`phone_encrypted`,`risk_level`,`action`,`source`,`duration_ms`,`timestamp`,`type_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(q0.f_2 statement, Object entity) {
        CallLogEntity callLogEntity = (CallLogEntity) entity;
        // The binding order must stay identical to CallLogInsertAbortAdapter and to the column
        // list in b().
        statement.y(1, callLogEntity.getId());
        statement.l(2, callLogEntity.getPhoneHash());
        statement.l(3, callLogEntity.getPhoneEncrypted());
        if (callLogEntity.getRiskLevel() == null) {
            statement.Q(4);
        } else {
            // Unboxed only after the null check, so a null value never reaches intValue().
            statement.y(4, callLogEntity.getRiskLevel().intValue());
        }
        statement.l(5, callLogEntity.getAction());
        statement.l(6, callLogEntity.getSource());
        if (callLogEntity.getDurationMs() == null) {
            statement.Q(7);
        } else {
            statement.y(7, callLogEntity.getDurationMs().intValue());
        }
        statement.y(8, callLogEntity.getTimestamp());
        if (callLogEntity.getTypeTag() == null) {
            statement.Q(9);
        } else {
            statement.l(9, callLogEntity.getTypeTag());
        }
    }
}
