/*
 * Abstract Room database whose only accessor yields the backup DAO.
 */
package com.melsavo.renvovo.repository;

import androidx.room.RoomDatabase;

import app.backup.ListItemDao;

public abstract class LocalBackupNamedRoomDatabase extends RoomDatabase {
    public abstract ListItemDao backupDao();
}
