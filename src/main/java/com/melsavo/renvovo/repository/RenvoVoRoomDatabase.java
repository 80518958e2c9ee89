/*
 * Main Room database for notes and their related tables. getInstance builds a single shared
 * instance on the file named renvovo with the full migration chain. The abstract accessors return
 * the DAOs. Each concrete method below them is a second name that forwards to one accessor, so
 * callers using either name get whatever that accessor returns.
 */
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
import app.database.migration.Migration1To2;
import app.database.migration.Migration2To3;
import app.database.migration.Migration3To4;
import app.database.migration.Migration11To12;
import app.database.migration.Migration12To13;
import app.database.migration.Migration13To14;
import app.database.migration.Migration14To15;
import app.database.migration.Migration15To16;
import app.database.migration.Migration16To17;
import app.database.migration.Migration17To18;
import app.database.migration.Migration18To19;
import app.database.migration.Migration10To11;
import app.database.migration.PasswordIdMigration;
import app.database.migration.RecordingMigration;
import app.database.migration.ReminderRepeatMigration;
import app.database.migration.StickyNoteConfigMigration;

public abstract class RenvoVoRoomDatabase extends RoomDatabase {
	public abstract AttachmentPathRebaser attachmentDao();
	public abstract CalendarDaoBase calendarConfigDao();
	public abstract TabInfoDao pendingDeletionDao();
	public abstract NoteRepository noteDao();
	public abstract Repository noteListConfigDao();
	public abstract PasswordDao passwordDao();
	public abstract DrawingPathRebaser recordingDao();
	public abstract DaoBase stickyNoteConfigDao();
	public abstract CalendarConfigDao tabInfoDao();

	/**
	 * This and the five methods after it only delegate: folderDao to noteDao, labelDao to
	 * calendarConfigDao, settingsDao to tabInfoDao, alarmDao to passwordDao, trashDao to
	 * stickyNoteConfigDao and reminderDao to pendingDeletionDao.
	 */
	public NoteRepository folderDao() {
		return noteDao();
	}

	public CalendarDaoBase labelDao() {
		return calendarConfigDao();
	}

	public CalendarConfigDao settingsDao() {
		return tabInfoDao();
	}

	public PasswordDao alarmDao() {
		return passwordDao();
	}

	public DaoBase trashDao() {
		return stickyNoteConfigDao();
	}

	public TabInfoDao reminderDao() {
		return pendingDeletionDao();
	}

	/**
	 * Volatile, so the unlocked read in getInstance never sees a partly built database.
	 */
	public static volatile RenvoVoRoomDatabase instance = null;

	/**
	 * Single shared handle on the database named renvovo; the volatile field and the second null
	 * check inside the lock make sure only one is built.
	 */
	public static RenvoVoRoomDatabase getInstance() {

		if (instance == null) {

			synchronized (RenvoVoRoomDatabase.class) {

				if (instance == null) {

					// The context comes from RenvoVoApplication.instance, so that must already be
					// set when getInstance is first called.
					RoomDatabase.Builder builder =
							Room.databaseBuilder(
									RenvoVoApplication.instance,
									RenvoVoRoomDatabase.class,
									"renvovo");

					// Every migration step is registered before build; a missing step stops older
					// files from upgrading. Keep this list the same as in RenvoVoNamedRoomDatabase.
					builder.addMigrations(new Migration1To2());
					builder.addMigrations(new Migration2To3());
					builder.addMigrations(new Migration3To4());
					builder.addMigrations(new StickyNoteConfigMigration());
					builder.addMigrations(new ReminderRepeatMigration());
					builder.addMigrations(new ImaginaryUuidMigration());
					builder.addMigrations(new PasswordIdMigration());
					builder.addMigrations(new AttachmentTypeMigration());
					builder.addMigrations(new RecordingMigration());
					builder.addMigrations(new Migration11To12());
					builder.addMigrations(new Migration12To13());
					builder.addMigrations(new Migration13To14());
					builder.addMigrations(new Migration14To15());
					builder.addMigrations(new Migration15To16());
					builder.addMigrations(new Migration16To17());
					builder.addMigrations(new Migration17To18());
					builder.addMigrations(new Migration18To19());
					// Room keys each migration by the start and end versions it declares, not by
					// the order of registration, so the position of a step in this list does not
					// change the upgrade path.
					builder.addMigrations(new Migration10To11());

					// build only prepares the database; the file is opened, and migrated if
					// needed, on first access through the open helper or a DAO.
					instance = (RenvoVoRoomDatabase)builder.build();
				}
			}
		}

		return instance;
	}
}
