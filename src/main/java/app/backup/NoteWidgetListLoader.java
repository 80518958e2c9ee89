/*
 * Runs a caller-supplied Room query and maps every returned row into a StickyNoteConfig, returning
 * them in cursor order as a list that is empty when nothing matches. The query is held and
 * released only in finalize, so the same loader can run it repeatedly, while the cursor is closed
 * at the end of each call.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.note.model.StickyNoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NoteWidgetListLoader implements Callable
{
    public final NoteListConfigDaoImpl dao;
    public final RoomSQLiteQuery query;

    public NoteWidgetListLoader(NoteListConfigDaoImpl database_Impl, RoomSQLiteQuery query)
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

            // Capacity is taken from the row count so the list does not have to grow while rows
            // are added.
            final List<StickyNoteConfig> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final int appWidgetId = cursor.getInt(indexAppWidgetIdColumn);
                final long itemId = cursor.getLong(indexPlainNoteIdColumn);

                // Each flag column holds 0 for false; any other integer counts as true.
                boolean showTitleBar = cursor.getInt(indexShowTitleBarColumn) != 0;
                boolean showControlButton = cursor.getInt(indexShowControlButtonColumn) != 0;
                boolean showAttachments = cursor.getInt(indexShowAttachmentsColumn) != 0;

                final int alpha = cursor.getInt(indexAlphaColumn);

                StickyNoteConfig item = new StickyNoteConfig(appWidgetId, itemId, showTitleBar, showControlButton, showAttachments, alpha);
                // databaseId is not a constructor argument, so it is copied from the id column
                // after construction.
                item.databaseId = cursor.getLong(indexIdColumn);
                result.add(item);
            }

            return result;
        }
        finally
        {
            // Closing in finally frees the cursor even when a row fails to map; the query itself
            // stays held for the next call.
            cursor.close();
        }
    }

}
