package com.melsavo.renvovo.repository;

import androidx.room.Room;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.room.RoomDatabase;

import app.backup.AttachmentPathRebaser;
import app.backup.CalendarConfigDao;
import app.backup.DrawingPathRebaser;
import app.backup.NoteRepository;
import app.backup.PasswordDao;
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

public abstract class RenvoVoNamedRoomDatabase extends RoomDatabase {

	/**
	 * Opens a fresh database with the given name each call and does not cache it, unlike the
	 * shared instance in RenvoVoRoomDatabase.
	 */
	public static RenvoVoNamedRoomDatabase create(String name) {
		RoomDatabase.Builder builder =
				Room.databaseBuilder(
						RenvoVoApplication.instance,
						RenvoVoNamedRoomDatabase.class,
						name);

		// The migrations registered here must stay the same as in RenvoVoRoomDatabase so a named
		// copy can be upgraded the same way as the main database; a gap in the chain leaves older
		// files unable to open.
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
		builder.addMigrations(new Migration10To11());

		return (RenvoVoNamedRoomDatabase)builder.build();
	}

	public abstract AttachmentPathRebaser attachmentDao();
	public abstract NoteRepository noteDao();
	public abstract PasswordDao passwordDao();
	public abstract DrawingPathRebaser recordingDao();
	public abstract CalendarConfigDao tabInfoDao();
}
