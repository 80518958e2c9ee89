package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public class Migration12To13 extends Migration {
    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        FrameworkSQLiteDatabase sqliteDatabase = (FrameworkSQLiteDatabase) database;
        // Existing notes start with sticky and sticky_icon set to 0.
        sqliteDatabase.b.execSQL("ALTER TABLE plain_note ADD COLUMN `sticky` INTEGER NOT NULL DEFAULT 0");
        sqliteDatabase.b.execSQL("ALTER TABLE plain_note ADD COLUMN `sticky_icon` INTEGER NOT NULL DEFAULT 0");
        // Non-unique index, since many notes can share a sticky value.
        sqliteDatabase.b.execSQL("CREATE INDEX `index_plain_note_sticky` ON `plain_note` (`sticky`)");
    }
}
