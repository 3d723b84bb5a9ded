package app.data.dao;

import com.drateto.app.data.local.PrefixRuleEntity;

public final class PrefixRuleInsertAdapter extends androidx.room.i {
    public PrefixRuleInsertAdapter(androidx.room.p_2 database) {
        super(database);
    }

    @Override
    public String b() {
        // An id of 0 becomes NULL through nullif. Any other id overwrites the row with that key
        // through OR REPLACE.
        return "INSERT OR REPLACE INTO `prefix_rules` (`id`,`prefix`,`action`,`enabled`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public void d(q0.f_2 statement, Object entity) {
        PrefixRuleEntity prefixRuleEntity = (PrefixRuleEntity) entity;
        statement.y(1, prefixRuleEntity.getId());
        statement.l(2, prefixRuleEntity.getPrefix());
        statement.l(3, prefixRuleEntity.getAction());
        // enabled is stored as an integer: true as 1, false as 0.
        statement.y(4, prefixRuleEntity.getEnabled() ? 1L : 0L);
        statement.y(5, prefixRuleEntity.getCreatedAt());
    }
}
