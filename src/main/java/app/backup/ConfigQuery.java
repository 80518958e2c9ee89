/*
 * Maps the result row of a Room query to a single NoteListConfig, using the same column lookups
 * and code converters as ConfigListQuery. Only the first row is read, and null is returned when
 * the query yields no rows.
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

import java.util.concurrent.Callable;

public class ConfigQuery implements Callable
{
    public final NoteListConfigDao dao;
    public final RoomSQLiteQuery statement;

    public ConfigQuery(NoteListConfigDao dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call()
    {
        final NoteListConfig _result;
        // The cursor is opened on the dao's database without copying and without a cancellation
        // signal, and it is closed in the finally block even when conversion throws.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try
        {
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
            // Only the first row is converted; any further rows are ignored.
            if(_cursor.moveToFirst())
            {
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
                    _meaValue = _cursor.getLong(_meaSortOption);
                    // sort_option is read as a long and converted through kx1; every other enum
                    // column is converted with its fromCode method.
                    _tmpSortOption = kx1.q2(_meaValue);
                }

                final AppTheme _tmpTheme;
                {
                    final int _meaValue;
                    _meaValue = _cursor.getInt(_meaTheme);
                    _tmpTheme = ThemeLookup.fromCode(_meaValue);
                }

                // The constructor does not take id, so it is assigned after construction.
                _result = new NoteListConfig(_tmpAppWidgetId,_tmpType,_tmpName,_tmpAlpha,_tmpFontType,_tmpTextSize,_tmpLayout,_tmpListViewRow,_tmpVisibleAttachmentCount,_tmpSortOption,_tmpTheme);
                final long _tmpId;
                _tmpId = _cursor.getLong(_meaId);
                _result.id = _tmpId;
            }
            else
            {
                // An empty result yields null, which callers must handle.
                _result = null;
            }
            return _result;
        }
        finally
        {
            _cursor.close();
        }
    }

    @Override
    public void finalize()
    {
        // The query is released only when this object is garbage-collected, so call may run more
        // than once before that.
        statement.release();
    }
}
