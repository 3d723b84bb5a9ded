/*
 * Turns a WhitelistEntity into the five parameters of an INSERT OR REPLACE on personal_whitelist,
 * so an entry whose key already exists is overwritten.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.WhitelistEntity;

public final class WhitelistInsertAdapter extends EntityInsertionAdapter {
    public WhitelistInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `personal_whitelist` (`id`,`phone_hash`,`phone_encrypted`,`source`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast requires a WhitelistEntity; every field is bound directly in column order, with
        // no null branches.
        WhitelistEntity whitelistEntity = (WhitelistEntity) entity;
        statement.bindLong(1, whitelistEntity.getId());
        statement.bindString(2, whitelistEntity.getPhoneHash());
        statement.bindString(3, whitelistEntity.getPhoneEncrypted());
        statement.bindString(4, whitelistEntity.getSource());
        statement.bindLong(5, whitelistEntity.getCreatedAt());
    }
}
