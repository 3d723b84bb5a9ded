package app.data.dao;

import com.drateto.app.data.local.CallLogEntity;

public final class CallLogInsertAbortAdapter extends androidx.room.i {
    public CallLogInsertAbortAdapter(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // OR ABORT makes a key conflict fail the statement instead of overwriting. nullif maps an
        // id of 0 to NULL, and other ids pass through.
        return "INSERT OR ABORT INTO `call_log` (`id`,`phone_hash`,`phone_encrypted`,`risk_level`,`action`,`source`,`duration_ms`,`timestamp`,`type_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(q0.f_2 statement, Object entity) {
        CallLogEntity callLogEntity = (CallLogEntity) entity;
        // Indexes 1 to 9 match the column list in b(). risk_level, duration_ms and type_tag are
        // the nullable ones, and each takes a null branch.
        statement.y(1, callLogEntity.getId());
        statement.l(2, callLogEntity.getPhoneHash());
        statement.l(3, callLogEntity.getPhoneEncrypted());
        if (callLogEntity.getRiskLevel() == null) {
            statement.Q(4);
        } else {
            // The Integer is unboxed only after the null check, so a null riskLevel never reaches
            // intValue().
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
