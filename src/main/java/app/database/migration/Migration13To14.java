/*
 * Upgrades 13 to 14 by creating calendar_config, one settings row per app widget, with the same
 * unique widget index pattern used for note_list_config.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration13To14 extends Migration {
    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        // Column names, types and NOT NULL flags must match the Room entity exactly, or Room's
        // schema check after migration rejects the database.
        sqliteDatabase.execSQL("CREATE TABLE `calendar_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `selected_date` INTEGER NOT NULL, `show_lunar_calendar` INTEGER NOT NULL, `auto_switch_to_today` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `calendar_size` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL)");
        // Enforces a single calendar config per app_widget_id.
        sqliteDatabase.execSQL("CREATE UNIQUE INDEX `index_calendar_config_app_widget_id` ON `calendar_config` (`app_widget_id`)");
    }
}
