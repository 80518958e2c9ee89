/*
 * Upgrades 14 to 15 by adding a NOT NULL theme column to both note_list_config and
 * calendar_config. Each table is rebuilt rather than altered: a new_* table is created, every row
 * is copied with a theme code spliced in as a literal, the old table is dropped, the new one is
 * renamed, and the unique app_widget_id index is recreated. The theme is read from
 * RenvoVoOptions.INSTANCE while the migration runs, so existing widgets take on whatever theme the
 * app has at that moment.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sync.w;

import app.options.RenvoVoOptions;

public class Migration14To15 extends Migration {
    public Migration14To15() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        sqliteDatabase.execSQL("CREATE TABLE `new_note_list_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `alpha` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `sort_info` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        // The theme code is concatenated into the SQL as a constant, so every copied row gets the
        // same value. Ids are copied explicitly so rows keep their primary keys.
        String copyNewNoteList = "INSERT INTO new_note_list_config (id, app_widget_id, type, name, alpha, font_type, text_size, layout, list_view_row, visible_attachment_count, sort_info, theme) " +
                "SELECT id, app_widget_id, type, name, alpha, font_type, text_size, layout, list_view_row, visible_attachment_count, sort_info, " + RenvoVoOptions.INSTANCE.theme.code + " FROM note_list_config";
        sqliteDatabase.execSQL(copyNewNoteList);
        // Dropping the old table also drops its index, which is why the index is created again
        // after the rename, under the name Room expects.
        sqliteDatabase.execSQL("DROP TABLE note_list_config");
        sqliteDatabase.execSQL("ALTER TABLE new_note_list_config RENAME TO note_list_config");
        sqliteDatabase.execSQL("CREATE UNIQUE INDEX `index_note_list_config_app_widget_id` ON `note_list_config` (`app_widget_id`)");

        // Same rebuild sequence as above, now for calendar_config with a theme column appended.
        sqliteDatabase.execSQL("CREATE TABLE `new_calendar_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_widget_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `selected_date` INTEGER NOT NULL, `show_lunar_calendar` INTEGER NOT NULL, `auto_switch_to_today` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `calendar_size` INTEGER NOT NULL, `font_type` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `layout` INTEGER NOT NULL, `list_view_row` INTEGER NOT NULL, `visible_attachment_count` INTEGER NOT NULL, `theme` INTEGER NOT NULL)");
        // Calendar rows take their theme code from w.resolveDarkTheme of the current theme, so it can differ
        // from the code stored for list configs.
        String copyNewCalendar = "INSERT INTO new_calendar_config (id, app_widget_id, year, month, selected_date, show_lunar_calendar, auto_switch_to_today, alpha, calendar_size, font_type, text_size, layout, list_view_row, visible_attachment_count, theme) " +
                "SELECT id, app_widget_id, year, month, selected_date, show_lunar_calendar, auto_switch_to_today, alpha, calendar_size, font_type, text_size, layout, list_view_row, visible_attachment_count, " + w.resolveDarkTheme(RenvoVoOptions.INSTANCE.theme).code + " FROM calendar_config";
        sqliteDatabase.execSQL(copyNewCalendar);
        sqliteDatabase.execSQL("DROP TABLE calendar_config");
        sqliteDatabase.execSQL("ALTER TABLE  new_calendar_config RENAME TO calendar_config");
        // Recreated under its original name so Room's schema check finds it.
        sqliteDatabase.execSQL("CREATE UNIQUE INDEX `index_calendar_config_app_widget_id` ON `calendar_config` (`app_widget_id`)");
    }
}
