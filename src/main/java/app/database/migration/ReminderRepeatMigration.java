package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class ReminderRepeatMigration extends Migration {
    public ReminderRepeatMigration() {
        super(5, 6);
    }

    /**
     * Adds the repeat columns to plain_note. A note that already has a reminder gets repeat code 1
     * (does not repeat); the others keep a null repeat, which reads back as code 0 (none).
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_repeat INTEGER");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_end_timestamp INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_last_timestamp INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_repeat_frequency INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_day_of_week_bitwise INTEGER");
        database.execSQL("UPDATE plain_note SET reminder_repeat = 1 WHERE reminder_type != 0");
    }
}
