/*
 * Moves the Room database from version 6 to 7 by creating the imaginary_uuid table, whose only
 * column, a non-null text uuid, is its primary key.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class ImaginaryUuidMigration extends Migration {
    public ImaginaryUuidMigration() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE `imaginary_uuid` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
    }
}
