/*
 * Static and instance helpers around the password DAO, which RenvoVoRoomDatabase exposes as
 * alarmDao(). savePasswordAsync queues savePassword on BackupManager.executor. clearPasswordData
 * runs clearAll inside one transaction, so emptying the password table and deleting all notes
 * through folderDao commit together.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.RoomDatabase;

import app.options.AppUtils;
import app.note.model.Password;

/**
 * Gateway to the stored password row.
 */
public enum PasswordStore {
    INSTANCE;

    public static void clearPasswordData() {
        RoomDatabase database = RenvoVoRoomDatabase.getInstance();
        database.beginTransaction();
        try {
            clearAll();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public LiveData<Password> observePassword() {
        return RenvoVoRoomDatabase.getInstance().alarmDao().observePassword();
    }

    public LiveData<Password> getPasswordLiveData() {
        return observePassword();
    }

    public static void savePassword(Password row) {
        PasswordDao dao = RenvoVoRoomDatabase.getInstance().alarmDao();
        // Only a single password row, with id 1, is ever stored.
        AppUtils.checkState(row.id == 1L);
        dao.insertPassword(row);
    }

    public void savePasswordAsync(Password row) {
        // The id check runs on the executor thread, so a row with another id fails there rather
        // than in the caller.
        BackupManager.executor.execute(() -> PasswordStore.savePassword(row));
    }

    public static void clearAll() {
        RenvoVoRoomDatabase.getInstance().alarmDao().deleteAll();
        // Notes are deleted after the password rows, on the same database instance.
        RenvoVoRoomDatabase.getInstance().folderDao().deleteAllNotes();
    }
}
