/*
 * Holds one process-wide Room database for backup records, opened at the path
 * BackupManager.getLocalBackupPath returns.
 */
package com.melsavo.renvovo.repository;

import androidx.room.Room;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.room.RoomDatabase;

import app.backup.BackupManager;
import app.backup.ListItemDao;

public abstract class LocalBackupRoomDatabase extends RoomDatabase {

	public static volatile LocalBackupRoomDatabase instance = null;

	public static LocalBackupRoomDatabase getInstance() {

		// Double-checked locking on the class keeps concurrent first callers from building two
		// databases, so the path is read only on that first build.
		if (instance == null) {

			synchronized (LocalBackupRoomDatabase.class) {

				if (instance == null) {

					instance = (LocalBackupRoomDatabase) Room.databaseBuilder(
							RenvoVoApplication.instance,
							LocalBackupRoomDatabase.class,
							BackupManager.getLocalBackupPath()).
							build();
				}
			}
		}

		return instance;
	}

	public abstract ListItemDao backupDao();
}
