/*
 * Runs a Room query against the database of its NoteListConfigDao and turns every result row into
 * a NoteListConfig, returned as a list in cursor order. Column positions are looked up by name
 * once, before the row loop. Each enum column except sort_option is mapped back with a fromCode
 * converter, mirroring the toCode calls in NoteListConfigDao's insert adapter. The cursor is
 * closed after each call, but the query is released only in finalize, so the same instance can be
 * called more than once.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import g.g.b.b.j.a.kx1;

import app.options.LayoutType;
import app.options.SortOption;
import app.options.AppTheme;
import app.display.FontSize;
import app.font.FontType;
import app.note.model.FontTypeCodes;
import app.note.model.ListLayoutCodes;
import app.note.model.NoteListConfig;
import app.note.model.TabInfo;
import app.note.model.TabConverters;
import app.note.model.TextSizeCodes;
import app.note.model.ThemeLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ConfigListQuery implements Callable
{
    public final NoteListConfigDao dao;
    public final RoomSQLiteQuery statement;

    public ConfigListQuery(NoteListConfigDao dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call()
    {
        // false means Room does not copy the cursor into memory first, and null means no
        // cancellation signal is given.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try
        {
            // Each returned int is used below as the cursor column argument for the named column.
            // The names must therefore match the note_list_config columns written by
            // NoteListConfigDao.
            final int _meaId = a.I(_cursor, "id");
            final int _meaAppWidgetId = a.I(_cursor, "app_widget_id");
            final int _meaType = a.I(_cursor, "type");
            final int _meaName = a.I(_cursor, "name");
            final int _meaAlpha = a.I(_cursor, "alpha");
            final int _meaFontType = a.I(_cursor, "font_type");
            final int _meaTextSize = a.I(_cursor, "text_size");
            final int _meaLayout = a.I(_cursor, "layout");
            final int _meaListViewRow = a.I(_cursor, "list_view_row");
            final int _meaVisibleAttachmentCount = a.I(_cursor, "visible_attachment_count");
            final int _meaSortOption = a.I(_cursor, "sort_option");
            final int _meaTheme = a.I(_cursor, "theme");
            // Presized to the row count; an empty result gives an empty list, never null.
            final List<NoteListConfig> _result = new ArrayList<NoteListConfig>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final NoteListConfig _myItem;
                final int _tmpAppWidgetId;
                _tmpAppWidgetId = _cursor.getInt(_meaAppWidgetId);
                final TabInfo.LabelType _tmpType;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaType);
                    _tmpType = TabConverters.fromCode(_meaValue);
                }

                final String _tmpName;
                _tmpName = _cursor.getString(_meaName);
                final int _tmpAlpha;
                _tmpAlpha = _cursor.getInt(_meaAlpha);
                final FontType _tmpFontType;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaFontType);
                    _tmpFontType = FontTypeCodes.fromCode(_meaValue);
                }

                final FontSize _tmpTextSize;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaTextSize);
                    _tmpTextSize = TextSizeCodes.fromCode(_meaValue);
                }

                final LayoutType _tmpLayout;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaLayout);
                    _tmpLayout = ListLayoutCodes.fromCode(_meaValue);
                }

                final int _tmpListViewRow;
                _tmpListViewRow = _cursor.getInt(_meaListViewRow);
                final int _tmpVisibleAttachmentCount;
                _tmpVisibleAttachmentCount = _cursor.getInt(_meaVisibleAttachmentCount);
                final SortOption _tmpSortOption;
                {
                    final long _meaValue;
                    // sort_option is the only column besides id read as a long, and its conversion
                    // goes through kx1 rather than a fromCode method.
                    _meaValue = _cursor.getLong(_meaSortOption);
                    _tmpSortOption = kx1.q2(_meaValue);
                }

                final AppTheme _tmpTheme;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaTheme);
                    _tmpTheme = ThemeLookup.fromCode(_meaValue);
                }

                // id is not a constructor argument, so it is set on the built item afterwards.
                _myItem = new NoteListConfig(_tmpAppWidgetId,_tmpType,_tmpName,_tmpAlpha,_tmpFontType,_tmpTextSize,_tmpLayout,_tmpListViewRow,_tmpVisibleAttachmentCount,_tmpSortOption,_tmpTheme);
                final long _tmpId;
                _tmpId = _cursor.getLong(_meaId);
                _myItem.id = _tmpId;
                _result.add(_myItem);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
        }
    }

    /**
     * Releases the query only when this object is garbage-collected; until then the statement
     * stays available for further calls.
     */
    @Override
    public void finalize()
    {
        statement.release();
    }
}
