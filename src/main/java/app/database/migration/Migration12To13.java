/*
 * Upgrades 12 to 13 by adding sticky and sticky_icon columns to plain_note, both 0 for existing
 * notes.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration12To13 extends Migration {
    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        sqliteDatabase.execSQL("ALTER TABLE plain_note ADD COLUMN `sticky` INTEGER NOT NULL DEFAULT 0");
        sqliteDatabase.execSQL("ALTER TABLE plain_note ADD COLUMN `sticky_icon` INTEGER NOT NULL DEFAULT 0");
        // Indexes sticky so queries filtered on that flag need not scan the whole table.
        sqliteDatabase.execSQL("CREATE INDEX `index_plain_note_sticky` ON `plain_note` (`sticky`)");
    }
}
