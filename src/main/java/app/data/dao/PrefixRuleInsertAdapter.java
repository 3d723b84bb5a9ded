/*
 * Turns a PrefixRuleEntity into the five parameters of an INSERT OR REPLACE on prefix_rules, so a
 * rule whose key already exists is overwritten.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.PrefixRuleEntity;

public final class PrefixRuleInsertAdapter extends EntityInsertionAdapter {
    public PrefixRuleInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `prefix_rules` (`id`,`prefix`,`action`,`enabled`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        PrefixRuleEntity prefixRuleEntity = (PrefixRuleEntity) entity;
        statement.bindLong(1, prefixRuleEntity.getId());
        statement.bindString(2, prefixRuleEntity.getPrefix());
        statement.bindString(3, prefixRuleEntity.getAction());
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        statement.bindLong(4, prefixRuleEntity.getEnabled() ? 1L : 0L);
        statement.bindLong(5, prefixRuleEntity.getCreatedAt());
    }
}
