/*
 * Turns an OfflineNumberEntity into the six parameters of an INSERT OR REPLACE on
 * offline_number_db, so a clashing key overwrites the stored row. The type tag and location code
 * are optional and are written as NULL when absent.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.OfflineNumberEntity;

public final class OfflineNumberInsertAdapter extends EntityInsertionAdapter {
    public OfflineNumberInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `offline_number_db` (`id`,`phone_hash`,`risk_level`,`type_tag`,`location_code`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        OfflineNumberEntity offlineNumberEntity = (OfflineNumberEntity) entity;
        statement.bindLong(1, offlineNumberEntity.getId());
        statement.bindString(2, offlineNumberEntity.getPhoneHash());
        // The risk level is bound as a plain long with no null branch, unlike the two optional
        // strings below.
        statement.bindLong(3, offlineNumberEntity.getRiskLevel());
        if (offlineNumberEntity.getTypeTag() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, offlineNumberEntity.getTypeTag());
        }
        // A missing location code is bound as SQL NULL, the same as the type tag.
        if (offlineNumberEntity.getLocationCode() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, offlineNumberEntity.getLocationCode());
        }
        statement.bindLong(6, offlineNumberEntity.getUpdatedAt());
    }
}
