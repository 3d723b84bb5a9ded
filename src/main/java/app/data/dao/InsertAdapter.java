/*
 * Tells Room how to write one AiSharedEntity as a new ai_shared row. createQuery supplies a
 * thirteen-column INSERT, and bind fills its placeholders from the entity's getters in column
 * order. The upsertion adapter in AiSharedDaoImpl tries it first for each entity.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import com.drateto.app.data.local.AiSharedEntity;


public final class InsertAdapter extends EntityInsertionAdapter {
    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // A plain INSERT with no OR clause, so a key conflict raises a constraint error. That
        // error is what sends the upsertion adapter to UpdateAdapter.
        return "INSERT INTO `ai_shared` (`phone_hash`,`phone_encrypted`,`phone_masked`,`type_tag`,`type_label`,`risk_level`,`source`,`status`,`uploaded_at`,`last_error`,`created_at`,`call_count`,`last_called_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        AiSharedEntity aiSharedEntity = (AiSharedEntity) obj;
        statement.bindString(1, aiSharedEntity.getPhoneHash());
        statement.bindString(2, aiSharedEntity.getPhoneEncrypted());
        statement.bindString(3, aiSharedEntity.getPhoneMasked());
        statement.bindString(4, aiSharedEntity.getTypeTag());
        statement.bindString(5, aiSharedEntity.getTypeLabel());
        statement.bindLong(6, aiSharedEntity.getRiskLevel());
        statement.bindString(7, aiSharedEntity.getSource());
        statement.bindString(8, aiSharedEntity.getStatus());
        // Only uploaded_at and last_error may be null. Every other string goes through bindString,
        // which rejects null with IllegalArgumentException.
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
        // Placeholders 11 to 13 take the three trailing numeric columns, in the same order as the
        // column list.
        statement.bindLong(11, aiSharedEntity.getCreatedAt());
        statement.bindLong(12, aiSharedEntity.getCallCount());
        statement.bindLong(13, aiSharedEntity.getLastCalledAt());
    }
}
