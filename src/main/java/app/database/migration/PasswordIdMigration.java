package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class PasswordIdMigration extends Migration {
    public PasswordIdMigration() {
        super(7, 8);
    }

    /**
     * Every password is stored under id 1, so that saving one replaces the row before it. OR
     * REPLACE keeps a single row when an old file holds more than one.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("UPDATE OR REPLACE password SET id = 1");
    }
}
