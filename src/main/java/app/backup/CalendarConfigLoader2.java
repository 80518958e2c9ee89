/*
 * Runs a prepared Room query and turns each returned calendar_config row into a CalendarConfig,
 * returning them as a list from call(). Column positions are resolved once by name before the row
 * loop. Stored integer codes are then mapped back to option types through the *Codes and
 * ThemeLookup helpers, and 0/1 integers become booleans. The loader owns its query object and
 * releases it in finalize, so the query must still be unreleased whenever call() runs.
 */
package app.backup;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import e.a.a.a.a;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CalendarConfigLoader2 implements Callable {
    public final CalendarConfigDao2 database;

    /**
     * Owned by this loader: release() is called from finalize, which returns it to Room's shared
     * query pool, so it must not be used after the loader is collected.
     */
    public final RoomSQLiteQuery query;

    public CalendarConfigLoader2(CalendarConfigDao2 database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal. The cursor is closed in the finally block whether mapping succeeds or throws.
        final Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            // Each column is looked up by name once, before iteration, and the resulting ints are
            // used as column positions for every row, so the mapping does not depend on the
            // SELECT's column order.
            final int databaseId = a.I(cursor, "id");
            final int appWidgetId = a.I(cursor, "app_widget_id");
            final int year = a.I(cursor, "year");
            final int month = a.I(cursor, "month");
            final int selectedDate = a.I(cursor, "selected_date");
            final int showLunarCalendar = a.I(cursor, "show_lunar_calendar");
            final int autoSwitchToToday = a.I(cursor, "auto_switch_to_today");
            final int alpha = a.I(cursor, "alpha");
            final int calendarSize = a.I(cursor, "calendar_size");
            final int fontType = a.I(cursor, "font_type");
            final int textSize = a.I(cursor, "text_size");
            final int layout = a.I(cursor, "layout");
            final int listViewRow = a.I(cursor, "list_view_row");
            final int visibleAttachmentCount = a.I(cursor, "visible_attachment_count");
            final int theme = a.I(cursor, "theme");
            // Capacity is the row count. An empty result yields an empty list, not null.
            final List<CalendarConfig> result = new ArrayList<CalendarConfig>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int appWidgetId2 = cursor.getInt(appWidgetId);
                final int year2 = cursor.getInt(year);
                final int month2 = cursor.getInt(month);
                final int selectedDate2 = cursor.getInt(selectedDate);
                // Stored as INTEGER, so any nonzero value reads as true: 1 gives true and 0 gives
                // false.
                final boolean showLunarCalendar2 = cursor.getInt(showLunarCalendar) != 0;
                final boolean autoSwitchToToday2 = cursor.getInt(autoSwitchToToday) != 0;
                final int alpha2 = cursor.getInt(alpha);
                // Integer codes are turned back into option types by the code helpers, and those
                // helpers decide what an unknown code maps to.
                final WidgetSize calendarSize2 = CalendarSizeCodes
                        .fromCode(cursor.getInt(calendarSize));
                final FontType fontType2 = FontTypeCodes.fromCode(cursor.getInt(fontType));
                final FontSize textSize2 = TextSizeCodes.fromCode(cursor.getInt(textSize));
                final LayoutType layout2 = ListLayoutCodes.fromCode(cursor.getInt(layout));
                final int listViewRow2 = cursor.getInt(listViewRow);
                final int visibleAttachmentCount2 = cursor.getInt(visibleAttachmentCount);
                final AppTheme theme2 = ThemeLookup.fromCode(cursor.getInt(theme));
                final CalendarConfig item = new CalendarConfig(
                        appWidgetId2, year2, month2, selectedDate2, showLunarCalendar2,
                        autoSwitchToToday2, alpha2, calendarSize2, fontType2, textSize2,
                        layout2, listViewRow2, visibleAttachmentCount2, theme2);
                // The row id is not a constructor argument, so it is assigned afterwards. Keeping
                // it lets later update or delete calls target this exact row.
                final long id = cursor.getLong(databaseId);
                item.databaseId = id;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
