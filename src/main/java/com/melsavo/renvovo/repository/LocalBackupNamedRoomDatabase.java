package com.melsavo.renvovo.repository;

import f.w.i_2;

import app.backup.ListItemDao;

public abstract class LocalBackupNamedRoomDatabase extends i_2 {
    /**
     * Single DAO over the backup table; the generated subclass builds it lazily.
     */
    public abstract ListItemDao backupDao();
}
