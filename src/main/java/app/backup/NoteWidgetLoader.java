/*
 * Runs a caller-supplied Room query and builds a StickyNoteConfig from the first row, returning
 * null when the result is empty. The query is held and released only in finalize, so call may run
 * more than once, and the cursor is closed after every call.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.note.model.StickyNoteConfig;

import java.util.concurrent.Callable;

public class NoteWidgetLoader implements Callable
{
    public final NoteListConfigDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * The DAO is kept only for its database; the query's arguments must be bound before call.
     */
    public NoteWidgetLoader(NoteListConfigDaoImpl database_Impl, RoomSQLiteQuery query)
    {
        this.dao = database_Impl;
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
        StickyNoteConfig result;

        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try
        {
            final int indexIdColumn = a.I(cursor, "id");
            final int indexAppWidgetIdColumn = a.I(cursor, "app_widget_id");
            final int indexPlainNoteIdColumn = a.I(cursor, "plain_note_id");
            final int indexShowTitleBarColumn = a.I(cursor, "show_title_bar");
            final int indexShowControlButtonColumn = a.I(cursor, "show_control_button");
            final int indexShowAttachmentsColumn = a.I(cursor, "show_attachments");
            final int indexAlphaColumn = a.I(cursor, "alpha");

            // Only the first row counts; if the query matches several rows, the rest are ignored.
            if (cursor.moveToFirst())
            {
                final int appWidgetId = cursor.getInt(indexAppWidgetIdColumn);
                final long itemId = cursor.getLong(indexPlainNoteIdColumn);

                // Flags are stored as integers: 0 gives false and any non-zero value gives true.
                columnIsNotZero = cursor.getInt(indexShowTitleBarColumn) != 0;
                final boolean showTitleBar = columnIsNotZero;

                columnIsNotZero = cursor.getInt(indexShowControlButtonColumn) != 0;
                final boolean showControlButton = columnIsNotZero;

                columnIsNotZero = cursor.getInt(indexShowAttachmentsColumn) != 0;
                final boolean showAttachments = columnIsNotZero;

                final int alpha = cursor.getInt(indexAlphaColumn);

                StickyNoteConfig item = new StickyNoteConfig(appWidgetId, itemId, showTitleBar, showControlButton, showAttachments, alpha);
                // The row id is assigned separately because the constructor takes no database id.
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

        // Returned after the finally block, so the cursor is already closed when the caller
        // receives the object.
        return result;
    }
}
