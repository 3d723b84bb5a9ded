package app.data.dao;

import com.drateto.app.data.local.OfflineNumberEntity;

public final class OfflineNumberInsertAdapter extends androidx.room.i {
    public OfflineNumberInsertAdapter(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // OR REPLACE overwrites a row with a conflicting key. nullif maps an id of 0 to NULL.
        return "INSERT OR REPLACE INTO `offline_number_db` (`id`,`phone_hash`,`risk_level`,`type_tag`,`location_code`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void d(q0.f_2 statement, Object entity) {
        OfflineNumberEntity offlineNumberEntity = (OfflineNumberEntity) entity;
        // Indexes 1 to 6 follow the column order in b().
        statement.y(1, offlineNumberEntity.getId());
        statement.l(2, offlineNumberEntity.getPhoneHash());
        // risk_level is always bound as a number, while type_tag and location_code may be NULL.
        statement.y(3, offlineNumberEntity.getRiskLevel());
        if (offlineNumberEntity.getTypeTag() == null) {
            statement.Q(4);
        } else {
            statement.l(4, offlineNumberEntity.getTypeTag());
        }
        if (offlineNumberEntity.getLocationCode() == null) {
            statement.Q(5);
        } else {
            statement.l(5, offlineNumberEntity.getLocationCode());
        }
        statement.y(6, offlineNumberEntity.getUpdatedAt());
    }
}
