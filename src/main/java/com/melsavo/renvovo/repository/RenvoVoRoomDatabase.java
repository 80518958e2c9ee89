package com.melsavo.renvovo.repository;

import androidx.room.Room;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.room.RoomDatabase;

import app.backup.AttachmentPathRebaser;
import app.backup.CalendarConfigDao;
import app.backup.CalendarDaoBase;
import app.backup.DaoBase;
import app.backup.DrawingPathRebaser;
import app.backup.NoteRepository;
import app.backup.PasswordDao;
import app.backup.Repository;
import app.backup.TabInfoDao;
import app.database.migration.AttachmentTypeMigration;
import app.database.migration.ImaginaryUuidMigration;
import app.core.main.data.migration.Migration1To2;
import app.core.main.data.migration.Migration2To3;
import app.database.migration.Migration3To4;
import app.core.main.data.migration.Migration11To12;
import app.core.main.data.migration.Migration12To13;
import app.core.main.data.migration.Migration13To14;
import app.core.main.data.migration.Migration14To15;
import app.core.main.data.migration.Migration15To16;
import app.core.main.data.migration.Migration16To17;
import app.core.main.data.migration.Migration17To18;
import app.core.main.data.migration.Migration18To19;
import app.core.main.data.migration.Migration19To20;
import app.database.migration.PasswordIdMigration;
import app.database.migration.RecordingMigration;
import app.database.migration.ReminderRepeatMigration;
import app.database.migration.StickyNoteConfigMigration;

public abstract class RenvoVoRoomDatabase extends RoomDatabase {
	public abstract AttachmentPathRebaser noteDao();
	public abstract CalendarDaoBase labelDao();
	public abstract TabInfoDao reminderDao();
	public abstract NoteRepository folderDao();
	public abstract Repository drawingDao();
	public abstract PasswordDao alarmDao();
	public abstract DrawingPathRebaser categoryDao();
	public abstract DaoBase trashDao();
	public abstract CalendarConfigDao settingsDao();

	public static volatile RenvoVoRoomDatabase instance = null;

	/**
	 * Single shared handle on the database named renvovo; the volatile field and the second null
	 * check inside the lock make sure only one is built.
	 */
	public static RenvoVoRoomDatabase getInstance() {

		if (instance == null) {

			synchronized (RenvoVoRoomDatabase.class) {

				if (instance == null) {

					RoomDatabase.a builder =
							Room.databaseBuilder(
									RenvoVoApplication.instance,
									RenvoVoRoomDatabase.class,
									"renvovo");

					// Every migration step is registered before build; a missing step stops older
					// files from upgrading. Keep this list the same as in RenvoVoNamedRoomDatabase.
					builder.a(new Migration1To2());
					builder.a(new Migration2To3());
					builder.a(new Migration3To4());
					builder.a(new StickyNoteConfigMigration());
					builder.a(new ReminderRepeatMigration());
					builder.a(new ImaginaryUuidMigration());
					builder.a(new PasswordIdMigration());
					builder.a(new AttachmentTypeMigration());
					builder.a(new RecordingMigration());
					builder.a(new Migration11To12());
					builder.a(new Migration12To13());
					builder.a(new Migration13To14());
					builder.a(new Migration14To15());
					builder.a(new Migration15To16());
					builder.a(new Migration16To17());
					builder.a(new Migration17To18());
					builder.a(new Migration18To19());
					builder.a(new Migration19To20());

					instance = (RenvoVoRoomDatabase)builder.b();
				}
			}
		}

		return instance;
	}
}
