package com.melsavo.renvovo.repository;

import android.content.Context;

import f.w.g_2;
import f.w.j_2;

import app.backup.BackupDaoAlt;
import app.backup.ListItemDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocalBackupRoomDatabase_Impl extends LocalBackupRoomDatabase {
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
			// The transaction must end before the checkpoint and VACUUM; VACUUM is skipped while
			// one is still open.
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
		// Schema version 1; the hashes passed after the callback must match the value written into
		// room_master_table.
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
				if (LocalBackupRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on drop, but a missing one is still rejected
						if (LocalBackupRoomDatabase_Impl.this.h.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void c(f.y.a.b _db) {
				if (LocalBackupRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						// The callbacks do no work on create, but a missing one is still rejected
						if (LocalBackupRoomDatabase_Impl.this.h.get(_i) == null) {
							throw new NullPointerException();
						}
					}
				}
			}

			@Override
			public void d(f.y.a.b _db) {
				// The connection is stored before callbacks run so they see an opened database.
				LocalBackupRoomDatabase_Impl.this.a_4 = _db;
				LocalBackupRoomDatabase_Impl.this.k(_db);
				if (LocalBackupRoomDatabase_Impl.this.h != null) {
					int _size = LocalBackupRoomDatabase_Impl.this.h.size();
					for (int _i = 0; _i < _size; _i++) {
						LocalBackupRoomDatabase_Impl.this.h.get(_i).a(_db);
					}
				}
			}

			@Override
			public void e(f.y.a.b _db) {
			}

			@Override
			public void f(f.y.a.b _db) {
				f.w.q.b.a(_db);
			}

			@Override
			public j_2.b g(f.y.a.b _db) {
				// Expected backup table: id is the key; count, size and timestamp are non-null;
				// type and uuid may be null.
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
				// A mismatch with the table found on disk fails the open, reporting both schemas.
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
		if (_context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final f.y.a.c.b _sqliteConfig = new f.y.a.c.b(_context, _name, _openCallback, false);
		return configuration.a.a(_sqliteConfig);
	}

	@Override
	public ListItemDao backupDao() {
		// Double-checked lazy creation under the instance lock; the volatile field makes the
		// unlocked read see a complete DAO.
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
