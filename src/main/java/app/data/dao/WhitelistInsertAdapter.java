package app.data.dao;

import com.drateto.app.data.local.WhitelistEntity;

public final class WhitelistInsertAdapter extends androidx.room.i {
    public WhitelistInsertAdapter(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // nullif maps an id of 0 to NULL, and OR REPLACE overwrites a row whose key already
        // exists.
        return "INSERT OR REPLACE INTO `personal_whitelist` (`id`,`phone_hash`,`phone_encrypted`,`source`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void d(q0.f_2 statement, Object entity) {
        WhitelistEntity whitelistEntity = (WhitelistEntity) entity;
        // Every column is bound directly, with no null branch. Indexes 1 to 5 follow the column
        // order in b().
        statement.y(1, whitelistEntity.getId());
        statement.l(2, whitelistEntity.getPhoneHash());
        statement.l(3, whitelistEntity.getPhoneEncrypted());
        statement.l(4, whitelistEntity.getSource());
        statement.y(5, whitelistEntity.getCreatedAt());
    }
}
