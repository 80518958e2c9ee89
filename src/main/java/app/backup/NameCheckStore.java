package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

/**
 * Checks whether an attachment with a given name is already stored.
 */
public enum NameCheckStore {
    INSTANCE;

    /**
     * A null name always yields false, because the lookup binds SQL NULL.
     */
    public boolean existsByName(String name) {
        return RenvoVoRoomDatabase.getInstance().attachmentDao().hasAttachmentName(name);
    }

    public boolean exists(String name) {
        return existsByName(name);
    }
}
