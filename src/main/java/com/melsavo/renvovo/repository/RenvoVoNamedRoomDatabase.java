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

public abstract class RenvoVoNamedRoomDatabase extends RoomDatabase {

	/**
	 * Opens a fresh database with the given name each call and does not cache it, unlike the
	 * shared instance in RenvoVoRoomDatabase.
	 */
	public static RenvoVoNamedRoomDatabase create(String name) {
		RoomDatabase.a builder =
				Room.databaseBuilder(
						RenvoVoApplication.instance,
						RenvoVoNamedRoomDatabase.class,
						name);

		// The migrations registered here must stay the same as in RenvoVoRoomDatabase so a named
		// copy can be upgraded the same way as the main database; a gap in the chain leaves older
		// files unable to open.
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

		return (RenvoVoNamedRoomDatabase)builder.b();
	}

	public abstract AttachmentPathRebaser noteDao();
	public abstract NoteRepository reminderDao();
	public abstract PasswordDao folderDao();
	public abstract DrawingPathRebaser drawingDao();
	public abstract CalendarConfigDao alarmDao();
}
