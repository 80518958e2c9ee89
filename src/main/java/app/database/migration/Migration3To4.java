package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration3To4 extends Migration {
    public Migration3To4() {
        super(3, 4);
    }

    /**
     * Adds the single-reminder columns to plain_note. Existing notes start without a reminder:
     * reminder_type stays null, which reads back as code 0 (None), and both timestamps are 0.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_type INTEGER");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_timestamp INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE plain_note ADD COLUMN reminder_active_timestamp INTEGER NOT NULL DEFAULT 0");
    }
}
