/*
 * Runs a caller-supplied Room query against the DAO's database and turns the first row of the
 * result into a CalendarConfig, or into null when there is no row. The query is held for the
 * loader's whole life and is released only in finalize, so call can run it more than once. Integer
 * columns are turned into booleans, and into the widget size, font, text size, layout and theme
 * types through the matching fromCode lookups.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.options.AppTheme;
import app.options.LayoutType;
import app.display.FontSize;
import app.font.FontType;
import app.note.model.CalendarConfig;
import app.note.model.CalendarSizeCodes;
import app.note.model.FontTypeCodes;
import app.note.model.ListLayoutCodes;
import app.note.model.TextSizeCodes;
import app.note.model.ThemeLookup;
import app.widget.config.WidgetSize;

import java.util.concurrent.Callable;

public class CalendarConfigLoader implements Callable
{
    public final CalendarConfigDao2 dao;
    public final RoomSQLiteQuery query;

    /**
     * The DAO is kept only to reach its database field; the query must already have its arguments
     * bound before call runs.
     */
    public CalendarConfigLoader(CalendarConfigDao2 dao, RoomSQLiteQuery query)
    {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void finalize()
    {
        this.query.release();
    }

    @Override
    public Object call()
    {
        boolean columnIsNotZero;
        int fieldValue;
        CalendarConfig result;

        // Queried without cancellation support and without copying the cursor, which is closed in
        // the finally block even if mapping throws.
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try
        {
            final int indexIdColumn = a.I(cursor, "id");
            final int indexAppWidgetIdColumn = a.I(cursor, "app_widget_id");
            final int indexYearColumn = a.I(cursor, "year");
            final int indexMonthColumn = a.I(cursor, "month");
            final int indexSelectedDateColumn = a.I(cursor, "selected_date");
            final int indexShowLunarCalendarColumn = a.I(cursor, "show_lunar_calendar");
            final int indexAutoSwitchToTodayColumn = a.I(cursor, "auto_switch_to_today");
            final int indexAlphaColumn = a.I(cursor, "alpha");
            final int indexCalendarSizeColumn = a.I(cursor, "calendar_size");
            final int indexFontTypeColumn = a.I(cursor, "font_type");
            final int indexTextSizeColumn = a.I(cursor, "text_size");
            final int indexLayoutColumn = a.I(cursor, "layout");
            final int indexListViewRowColumn = a.I(cursor, "list_view_row");
            final int indexVisibleAttachmentCountColumn = a.I(cursor, "visible_attachment_count");
            final int indexThemeColumn = a.I(cursor, "theme");

            // Only the first row is read; further rows are ignored, and an empty result gives
            // null.
            if (cursor.moveToFirst())
            {
                final int appWidgetId = cursor.getInt(indexAppWidgetIdColumn);
                final int year = cursor.getInt(indexYearColumn);
                final int month = cursor.getInt(indexMonthColumn);
                final int selectedDate = cursor.getInt(indexSelectedDateColumn);

                // Booleans are stored as integers: 0 gives false and any other value, for example
                // 1 or 2, gives true.
                columnIsNotZero = cursor.getInt(indexShowLunarCalendarColumn) != 0;

                final boolean showLunarCalendar = columnIsNotZero;
                fieldValue = cursor.getInt(indexAutoSwitchToTodayColumn);

                columnIsNotZero = fieldValue != 0;

                final boolean autoSwitchToToday = columnIsNotZero;
                final int alpha = cursor.getInt(indexAlphaColumn);
                fieldValue = cursor.getInt(indexCalendarSizeColumn);

                // The stored integer codes are mapped back to their types through the Codes and
                // Lookup classes; which code gives which value is decided there.
                final WidgetSize calendarSize = CalendarSizeCodes.fromCode(fieldValue);
                fieldValue = cursor.getInt(indexFontTypeColumn);

                final FontType fontType = FontTypeCodes.fromCode(fieldValue);
                fieldValue = cursor.getInt(indexTextSizeColumn);

                final FontSize textSize = TextSizeCodes.fromCode(fieldValue);
                fieldValue = cursor.getInt(indexLayoutColumn);

                final LayoutType layout = ListLayoutCodes.fromCode(fieldValue);
                final int listViewRow = cursor.getInt(indexListViewRowColumn);
                final int visibleAttachmentCount = cursor.getInt(indexVisibleAttachmentCountColumn);
                fieldValue = cursor.getInt(indexThemeColumn);

                final AppTheme theme = ThemeLookup.fromCode(fieldValue);
                // The constructor has no slot for the row id, so databaseId is set right after it
                // from the id column.
                CalendarConfig item = new CalendarConfig(appWidgetId, year, month, selectedDate, showLunarCalendar, autoSwitchToToday, alpha, calendarSize, fontType, textSize, layout, listViewRow, visibleAttachmentCount, theme);
                item.databaseId = cursor.getLong(indexIdColumn);
                result = item;
            }
            else
            {
                result = null;
            }


        }
        finally
        {
            cursor.close();
        }

        return result;
    }
}
