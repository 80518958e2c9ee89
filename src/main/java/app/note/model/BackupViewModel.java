/*
 * Holds backup-screen state: a list of backup entries observed from the local backup database's
 * DAO, plus loading, pending-backup and message holders created empty for callers to set.
 * insertBackup writes an entry through the same DAO and returns the long that the DAO's insertItem
 * gives back.
 */
package app.note.model;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;

import app.options.SingleLiveEvent;

import java.io.File;
import java.util.List;

public class BackupViewModel extends ViewModel {
    public final LiveData<List<BackupEntry>> backups;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Pair<File, BackupEntry>> pendingBackup;
    public final SingleLiveEvent<String> message;

    public BackupViewModel() {
        this.loading = new MutableLiveData();
        this.message = new SingleLiveEvent();
        this.pendingBackup = new MutableLiveData();
        this.backups = LocalBackupRoomDatabase.getInstance().backupDao().observeItems();
    }

    public long insertBackup(BackupEntry backupEntry) {
        return LocalBackupRoomDatabase.getInstance().backupDao().insertItem(backupEntry);
    }
}
