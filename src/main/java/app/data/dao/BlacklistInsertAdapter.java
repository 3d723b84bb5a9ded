/*
 * Turns a BlacklistEntity into the five parameters of an INSERT OR REPLACE on personal_blacklist,
 * so a row whose key clashes with an existing one replaces it.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.BlacklistEntity;

public final class BlacklistInsertAdapter extends EntityInsertionAdapter {
    public BlacklistInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `personal_blacklist` (`id`,`phone_hash`,`phone_encrypted`,`label`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast requires a BlacklistEntity; any other type throws ClassCastException before
        // anything is bound.
        BlacklistEntity blacklistEntity = (BlacklistEntity) entity;
        statement.bindLong(1, blacklistEntity.getId());
        statement.bindString(2, blacklistEntity.getPhoneHash());
        statement.bindString(3, blacklistEntity.getPhoneEncrypted());
        // Label is the only optional field here and is bound as SQL NULL when absent; the
        // parameter order must match the column list in createQuery.
        if (blacklistEntity.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, blacklistEntity.getLabel());
        }
        statement.bindLong(5, blacklistEntity.getCreatedAt());
    }
}
