/*
 * Upgrades 1 to 2 by adding width and height to attachment, both 0 for existing rows, and by
 * indexing attachment on name.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration1To2 extends Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        sqliteDatabase.execSQL("ALTER TABLE attachment ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
        sqliteDatabase.execSQL("ALTER TABLE attachment ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
        // Lets attachment rows be found by name without scanning the whole table.
        sqliteDatabase.execSQL("CREATE INDEX index_attachment_name ON attachment (name)");
    }
}
