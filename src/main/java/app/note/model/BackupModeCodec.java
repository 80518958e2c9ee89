/*
 * Converts BackupMode to and from its integer code through a map filled once from every constant
 * at class load; fromCode returns null for an unknown code, such as 2 when only 0 and 1 exist.
 */
package app.note.model;

import android.util.SparseArray;

import app.note.model.BackupEntry.BackupMode;

public class BackupModeCodec {
    public static final SparseArray<BackupMode> typeByCode = new SparseArray();

    static {
        for (BackupMode backupMode : BackupMode.values()) {
            typeByCode.put(backupMode.code, backupMode);
        }
    }

    public static int toCode(BackupMode backupMode) {
        return backupMode.code;
    }

    public static BackupMode fromCode(int i) {
        return (BackupMode) typeByCode.get(i);
    }
}
