/*
 * Tells Room how to overwrite an existing ai_shared row from an AiSharedEntity, matching the row
 * by phone_hash. The upsertion adapter in AiSharedDaoImpl falls back to it when the insert adapter
 * hits a key conflict.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.AiSharedEntity;


public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public UpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Rewrites every column, created_at and call_count included. The stored row becomes
        // exactly the entity; nothing is incremented or merged.
        return "UPDATE `ai_shared` SET `phone_hash` = ?,`phone_encrypted` = ?,`phone_masked` = ?,`type_tag` = ?,`type_label` = ?,`risk_level` = ?,`source` = ?,`status` = ?,`uploaded_at` = ?,`last_error` = ?,`created_at` = ?,`call_count` = ?,`last_called_at` = ? WHERE `phone_hash` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        AiSharedEntity aiSharedEntity = (AiSharedEntity) obj;
        // Placeholders 1 to 13 follow the same order and null rules as InsertAdapter.
        statement.bindString(1, aiSharedEntity.getPhoneHash());
        statement.bindString(2, aiSharedEntity.getPhoneEncrypted());
        statement.bindString(3, aiSharedEntity.getPhoneMasked());
        statement.bindString(4, aiSharedEntity.getTypeTag());
        statement.bindString(5, aiSharedEntity.getTypeLabel());
        statement.bindLong(6, aiSharedEntity.getRiskLevel());
        statement.bindString(7, aiSharedEntity.getSource());
        statement.bindString(8, aiSharedEntity.getStatus());
        Long uploadedAt = aiSharedEntity.getUploadedAt();
        if (uploadedAt == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, uploadedAt.longValue());
        }
        String lastError = aiSharedEntity.getLastError();
        if (lastError == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, lastError);
        }
        statement.bindLong(11, aiSharedEntity.getCreatedAt());
        statement.bindLong(12, aiSharedEntity.getCallCount());
        statement.bindLong(13, aiSharedEntity.getLastCalledAt());
        // Placeholder 14 is the WHERE key. Because phoneHash fills both 1 and 14, the key stays
        // unchanged, and a hash that matches no row updates nothing.
        statement.bindString(14, aiSharedEntity.getPhoneHash());
    }
}
