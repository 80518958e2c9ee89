package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AttachmentTypeMigration extends Migration {
    public AttachmentTypeMigration() {
        // Room runs this only when upgrading a database from version 8 to 9.
        super(8, 9);
    }

    /**
     * Existing attachments keep a null type, which reads back as code 0 (image), and no mime type.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Both columns are nullable, so existing rows need no default.
        database.execSQL("ALTER TABLE attachment ADD COLUMN type INTEGER");
        database.execSQL("ALTER TABLE attachment ADD COLUMN mime_type TEXT");
    }
}
