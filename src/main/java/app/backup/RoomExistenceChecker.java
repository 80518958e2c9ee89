/*
 * Enum singleton that asks the main database's recording DAO whether a recording row with the
 * given name exists. exists is only an alias for existsByName.
 */
package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

public enum RoomExistenceChecker {
    INSTANCE;

    public boolean existsByName(String name) {
        return RenvoVoRoomDatabase.getInstance().recordingDao().hasAttachmentName(name);
    }

    public boolean exists(String name) {
        return existsByName(name);
    }
}
