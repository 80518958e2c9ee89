/*
 * Holds two prepared statements for the `calendar_config` table, both built once in the
 * constructor from the given database. One is an upsert that writes a whole widget calendar
 * configuration; the other removes the rows for one app widget id.
 */
package app.backup;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.CalendarConfig;
import app.note.model.CalendarSizeCodes;
import app.note.model.FontTypeCodes;
import app.note.model.ListLayoutCodes;
import app.note.model.TextSizeCodes;
import app.note.model.ThemeLookup;

public final class CalendarConfigDao2 extends CalendarDaoBase {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CalendarConfig> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public CalendarConfigDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CalendarConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CalendarConfig value) {
                statement.bindLong(1, value.databaseId);
                statement.bindLong(2, value.appWidgetId);
                statement.bindLong(3, value.year);
                statement.bindLong(4, value.month);
                statement.bindLong(5, value.selectedDate);
                // Booleans are stored as 1 or 0, so a config with showLunarCalendar true writes 1
                // into `show_lunar_calendar`.
                statement.bindLong(6, value.showLunarCalendar ? 1L : 0L);
                statement.bindLong(7, value.autoSwitchToToday ? 1L : 0L);
                statement.bindLong(8, value.alpha);
                // These settings are written as integer codes from their codec classes rather than
                // as names.
                statement.bindLong(9, CalendarSizeCodes.toCode(value.calendarSize));
                statement.bindLong(10, FontTypeCodes.toCode(value.fontType));
                statement.bindLong(11, TextSizeCodes.toCode(value.textSize));
                statement.bindLong(12, ListLayoutCodes.toCode(value.layout));
                statement.bindLong(13, value.listViewRow);
                statement.bindLong(14, value.visibleAttachmentCount);
                statement.bindLong(15, ThemeLookup.toCode(value.theme));
            }

            @Override
            public String createQuery() {
                // nullif maps a databaseId of 0 to NULL, so a new config gets a database-chosen
                // key, and a nonzero id replaces that existing row via OR REPLACE.
                final String query = "INSERT OR REPLACE INTO `calendar_config` (`id`,`app_widget_id`,`year`,`month`,`selected_date`,`show_lunar_calendar`,`auto_switch_to_today`,`alpha`,`calendar_size`,`font_type`,`text_size`,`layout`,`list_view_row`,`visible_attachment_count`,`theme`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                return query;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Takes one parameter, the app widget id. Every row with that id is deleted, and
                // an id with no rows changes nothing.
                final String query = "DELETE FROM calendar_config WHERE app_widget_id = ?";
                return query;
            }
        };
    }
}
