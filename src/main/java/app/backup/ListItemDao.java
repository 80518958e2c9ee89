/*
 * Abstract contract for BackupEntry rows: a one-shot and a LiveData read of all items, an insert
 * returning a long, and deletion of one entry or of all.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import app.note.model.BackupEntry;

import java.util.List;

/**
 * Data access for {@link BackupEntry} rows.
 */
public abstract class ListItemDao {
    public abstract List<BackupEntry> getItems();

    public abstract LiveData<List<BackupEntry>> observeItems();

    public abstract long insertItem(BackupEntry backupEntry);

    public abstract void deleteItem(BackupEntry backupEntry);

    public abstract void deleteAll();
}
