/*
 * Reads and writes CalendarConfig rows in the calendar_config table through the CalendarConfigDao2
 * taken from the app's database singleton. hasAny checks whether any row exists, getByWidgetId
 * maps the row for one widget, deleteByWidgetId removes it, and save, saveThen and insert all
 * write through the DAO's insertion adapter inside a transaction. Each method fetches the DAO
 * afresh and releases any query or statement it acquired before returning.
 */
package app.backup;

import android.database.Cursor;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import e.a.a.a.a;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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

public enum ReminderFeature
{
    INSTANCE;

    /**
     * Returns true only when the table holds at least one row; an empty table returns false.
     */
    public boolean hasAny()
    {
        CalendarConfigDao2 dao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().labelDao();
        boolean exists = false;
        // EXISTS yields a single integer column, 1 when a row is found and 0 otherwise, so only
        // column 0 of the first row is read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM calendar_config LIMIT 1)", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try
        {
            if (cursor.moveToFirst() && cursor.getInt(0) != 0)
            {
                exists = true;
            }
        }
        finally
        {
            cursor.close();
            // The query was acquired in this method, so it is released here together with the
            // cursor.
            query.release();
        }
        return exists;
    }

    /**
     * Same as insert; no callback is run.
     */
    public void save(CalendarConfig item)
    {
        insert(item);
    }

    /**
     * The callback runs on the calling thread once insert has returned, so after the commit; if
     * insert throws, it is skipped.
     */
    public void saveThen(CalendarConfig item, Runnable completion)
    {
        insert(item);
        completion.run();
    }

    public CalendarConfig getByWidgetId(int widgetId)
    {
        CalendarConfigDao2 dao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().labelDao();
        // One parameter, filled with the widget id on the next line.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM calendar_config where app_widget_id = ?", 1);
        query.bindLong(1, widgetId);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        CalendarConfig result;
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

            // If several rows share the widget id only the first is read; no matching row gives
            // null.
            if (cursor.moveToFirst())
            {
                final int appWidgetId = cursor.getInt(indexAppWidgetIdColumn);
                final int year = cursor.getInt(indexYearColumn);
                final int month = cursor.getInt(indexMonthColumn);
                final int selectedDate = cursor.getInt(indexSelectedDateColumn);
                // Booleans are stored as integers where 0 is false and any other value true; the
                // size, font, text size, layout and theme columns hold integer codes turned back
                // into types by the fromCode lookups.
                final boolean showLunarCalendar = cursor.getInt(indexShowLunarCalendarColumn) != 0;
                final boolean autoSwitchToToday = cursor.getInt(indexAutoSwitchToTodayColumn) != 0;
                final int alpha = cursor.getInt(indexAlphaColumn);
                final WidgetSize calendarSize = CalendarSizeCodes.fromCode(cursor.getInt(indexCalendarSizeColumn));
                final FontType fontType = FontTypeCodes.fromCode(cursor.getInt(indexFontTypeColumn));
                final FontSize textSize = TextSizeCodes.fromCode(cursor.getInt(indexTextSizeColumn));
                final LayoutType layout = ListLayoutCodes.fromCode(cursor.getInt(indexLayoutColumn));
                final int listViewRow = cursor.getInt(indexListViewRowColumn);
                final int visibleAttachmentCount = cursor.getInt(indexVisibleAttachmentCountColumn);
                final AppTheme theme = ThemeLookup.fromCode(cursor.getInt(indexThemeColumn));
                result = new CalendarConfig(appWidgetId, year, month, selectedDate, showLunarCalendar, autoSwitchToToday, alpha, calendarSize, fontType, textSize, layout, listViewRow, visibleAttachmentCount, theme);
                // databaseId comes from the id column because the constructor does not take it.
                result.databaseId = cursor.getLong(indexIdColumn);
            }
            else
            {
                result = null;
            }
        }
        finally
        {
            cursor.close();
            query.release();
        }
        return result;
    }

    /**
     * Static, unlike the other members here, so it is called on the type rather than on INSTANCE.
     */
    public static void deleteByWidgetId(int widgetId)
    {
        CalendarConfigDao2 dao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().labelDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // The widget id fills the statement's only parameter before the transaction opens.
        statement.bindLong(1, widgetId);
        dao.database.beginTransaction();
        try
        {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
            SharedSQLiteStatement deleteStatement = dao.deleteStatement;
            // Give the cached statement back for reuse.
            deleteStatement.release(statement);
        }
    }

    /**
     * The generated row id is ignored; if the insert throws, endTransaction rolls the write back.
     */
    public void insert(CalendarConfig config)
    {
        CalendarConfigDao2 dao = (CalendarConfigDao2) RenvoVoRoomDatabase.getInstance().labelDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try
        {
            dao.insertionAdapter.insertAndReturnId(config);
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
        }
    }
}
