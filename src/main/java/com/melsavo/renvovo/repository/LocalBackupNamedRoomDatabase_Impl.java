package com.melsavo.renvovo.repository;

import android.content.Context;

import f.w.g_2;
import f.w.j_2;

import app.backup.BackupDao;
import app.backup.ListItemDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocalBackupNamedRoomDatabase_Impl extends LocalBackupNamedRoomDatabase {
	public volatile ListItemDao backupDao;

	@Override
	public void d() {
		super.a();
		f.y.a.b _db = d_3.r();
		try {
			super.c();
			((f.y.a.f.a) _db).b.execSQL("DELETE FROM `backup`");
			super.n();
		} finally {
			// The transaction is ended before the checkpoint because VACUUM cannot run inside an
			// open transaction; the check below skips it when one is still open.
			super.i();
			((f.y.a.f.a) _db).f(new f.y.a.a("PRAGMA wal_checkpoint(FULL)")).close();
			if (!((f.y.a.f.a) _db).e()) {
				((f.y.a.f.a) _db).b.execSQL("VACUUM");
			}
		}
	}

	@Override
	public g_2 g() {
		HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new g_2(this, _shadowTablesMap, _viewTables, "backup");
	}

	@Override
	public f.y.a.c h(final f.w.a configuration) {
		// Schema version 1; the two hashes passed at the end must match the identity hash stored
		// in room_master_table, or the open is rejected.
		final j_2 _openCallback = new j_2(configuration, new j_2.a(1) {
			@Override
			public void a(f.y.a.b _db) {
				((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `count` INTEGER NOT NULL, `size` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `uuid` TEXT)");
				((f.y.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				((f.y.a.f.a) _db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5471e2f102feee2750d42986836b0c42')");
			}

			@Override
			public void b(f.y.a.b _db) {
				((f.y.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `backup`");
				if (LocalBackupNamedRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupNamedRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on drop, but a missing one is still rejected
						if (LocalBackupNamedRoomDatabase_Impl.this.h.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void c(f.y.a.b _db) {
				if (LocalBackupNamedRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupNamedRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on create, but a missing one is still rejected
						if (LocalBackupNamedRoomDatabase_Impl.this.h.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void d(f.y.a.b _db) {
				// The database reference is stored before callbacks run so they can use this
				// instance on the opened connection.
				LocalBackupNamedRoomDatabase_Impl.this.a_4 = _db;
				LocalBackupNamedRoomDatabase_Impl.this.k(_db);
				if (LocalBackupNamedRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupNamedRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						// Each registered callback is called in list order; a null entry throws
						// here.
						LocalBackupNamedRoomDatabase_Impl.this.h.get(_i).a(_db);
					}
				}
			}

			@Override
			public void e(f.y.a.b _db) {
			}

			@Override
			public void f(f.y.a.b _db) {
				// Runs before migrations; the helper is given the raw connection before schema
				// validation.
				f.w.q.b.a(_db);
			}

			@Override
			public j_2.b g(f.y.a.b _db) {
				// Expected shape of the backup table: id is the only key column and the only
				// non-null one besides count, size and timestamp; type and uuid may be null.
				final HashMap<String, f.w.q.d.a> _columnsBackup = new HashMap<String, f.w.q.d.a>(6);
				_columnsBackup.put("id", new f.w.q.d.a("id", "INTEGER", true, 1, null, 1));
				_columnsBackup.put("type", new f.w.q.d.a("type", "INTEGER", false, 0, null, 1));
				_columnsBackup.put("count", new f.w.q.d.a("count", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("size", new f.w.q.d.a("size", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("timestamp", new f.w.q.d.a("timestamp", "INTEGER", true, 0, null, 1));
				_columnsBackup.put("uuid", new f.w.q.d.a("uuid", "TEXT", false, 0, null, 1));
				final HashSet _foreignKeysBackup = new HashSet(0);
				final HashSet<f.w.q.d.d_2> _indicesBackup = new HashSet<f.w.q.d.d_2>(0);
				final f.w.q.d _infoBackup = new f.w.q.d("backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
				final f.w.q.d _existingBackup = f.w.q.d.a(_db, "backup");
				// Any difference in columns, nullability, keys or indices makes the open fail with
				// both schemas in the message.
				if (!_infoBackup.equals(_existingBackup)) {
					return new j_2.b(false, "backup(com.melsavo.renvovo.model.Backup).\n"
							+ " Expected:\n" + _infoBackup + "\n"
							+ " Found:\n" + _existingBackup);
				}
				return new j_2.b(true, null);
			}
		}, "5471e2f102feee2750d42986836b0c42", "d17f2628b5f6936072f4c81a9d70a5f0");
		final Context _context = configuration.b;
		final String _name = configuration.c;
		// Only the context is checked; a null name is passed through unchanged.
		if (_context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final f.y.a.c.b _sqliteConfig = new f.y.a.c.b(_context, _name, _openCallback, false);
		return configuration.a.a(_sqliteConfig);
	}

	@Override
	public ListItemDao backupDao() {
		// Double-checked lazy creation: the volatile field lets the unlocked read see a fully
		// built DAO, and the lock makes sure only one is created.
		if (backupDao != null) {
			return backupDao;
		} else {
			synchronized (this) {
				if(backupDao == null) {
					backupDao = new BackupDao(this);
				}
				return backupDao;
			}
		}
	}
}
