/*
 * Upgrades schema 10 to 11 by adding a custom_color column to plain_note and tab_info; existing
 * rows get 0 because the columns are NOT NULL with a default.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration10To11 extends Migration {
    public Migration10To11() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        sqliteDatabase.execSQL("ALTER TABLE plain_note ADD COLUMN custom_color INTEGER NOT NULL DEFAULT 0");
        sqliteDatabase.execSQL("ALTER TABLE tab_info ADD COLUMN custom_color INTEGER NOT NULL DEFAULT 0");
    }
}
