/*
 * Implements LocalBackupNamedRoomDatabase for Room over one table, backup. Room asks
 * createOpenHelper for a SQLite helper. Its RoomOpenHelper callback, at schema version 1, creates
 * the table on a new file and checks the columns on open, then sets mDatabase and starts the
 * invalidation tracker. createInvalidationTracker makes backup the one table whose writes notify
 * observers. clearAllTables empties the table in a transaction and then compacts the file, and
 * backupDao builds one BackupDaoAlt on first use that later callers share.
 */
package com.melsavo.renvovo.repository;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.backup.BackupDaoAlt;
import app.backup.ListItemDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocalBackupNamedRoomDatabase_Impl extends LocalBackupNamedRoomDatabase {
	/**
	 * Volatile, so the unlocked read in backupDao sees a DAO fully built by whichever thread
	 * created it under the lock.
	 */
	public volatile ListItemDao backupDao;

	@Override
	public void clearAllTables() {
		super.assertNotMainThread();
		SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `backup`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// This runs after endTransaction even if the delete threw; a FULL checkpoint moves
			// write-ahead log pages into the main file before VACUUM rewrites it.
			_db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
			// VACUUM fails inside an open transaction, so it is skipped while a caller still holds
			// an outer one.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public InvalidationTracker createInvalidationTracker() {
		HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "backup");
	}

	@Override
	public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// The first hash passed after the delegate is the same string createAllTables writes into
		// room_master_table, and RoomOpenHelper compares the two on open to confirm that the file
		// matches this schema.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("CREATE TABLE IF NOT EXISTS `backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `count` INTEGER NOT NULL, `size` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `uuid` TEXT)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5471e2f102feee2750d42986836b0c42')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `backup`");
				if (mCallbacks != null) {
					int _size = mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on drop, but a missing one is still rejected
						if (mCallbacks.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					int _size = mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on create, but a missing one is still rejected
						if (mCallbacks.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// mDatabase is set before the tracker starts and before the onOpen callbacks run,
				// so both already see the open handle.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					int _size = mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsBackup = new HashMap<String, TableInfo.Column>(6);
				// Expected shape of backup: each Column gives its type, NOT NULL flag, primary-key
				// position (1 only for id) and default (none). type and uuid are the nullable
				// ones, as in the CREATE statement in createAllTables.
				_columnsBackup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
				_columnsBackup.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
				_columnsBackup.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysBackup = new HashSet(0);
				final HashSet<TableInfo.Index> _indicesBackup = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoBackup = new TableInfo("backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
				final TableInfo _existingBackup = TableInfo.read(_db, "backup");
				// Any mismatch in columns, foreign keys or indices fails the open, and the message
				// prints the expected and the found table.
				if (!_infoBackup.equals(_existingBackup)) {
					return new RoomOpenHelper.ValidationResult(false, "backup(com.melsavo.renvovo.model.Backup).\n"
							+ " Expected:\n" + _infoBackup + "\n"
							+ " Found:\n" + _existingBackup);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "5471e2f102feee2750d42986836b0c42", "d17f2628b5f6936072f4c81a9d70a5f0");
		final Context _context = configuration.context;
		final String _name = configuration.name;
		if (_context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).noBackupDirectory(false).build();
		return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
	}

	@Override
	public ListItemDao backupDao() {
		// The first check skips the lock once the DAO exists; the second, inside
		// synchronized(this), stops two threads that both saw null from each building one.
		if (backupDao != null) {
			return backupDao;
		} else {
			synchronized (this) {
				if(backupDao == null) {
					backupDao = new BackupDaoAlt(this);
				}
				return backupDao;
			}
		}
	}
}
