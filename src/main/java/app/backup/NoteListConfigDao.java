/*
 * Holds the writes for the note_list_config table: an insert-or-replace adapter that binds all
 * twelve columns of a NoteListConfig, a delete of the rows for one app widget id, and an update of
 * the sort option for one app widget id. ConfigQuery and ConfigListQuery read through this
 * object's database field.
 */
package app.backup;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import g.g.b.b.j.a.kx1;

import app.note.model.FontTypeCodes;
import app.note.model.ListLayoutCodes;
import app.note.model.NoteListConfig;
import app.note.model.TabConverters;
import app.note.model.TextSizeCodes;
import app.note.model.ThemeLookup;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NoteListConfigDao extends Repository
{
    public final RoomDatabase database;

    public final EntityInsertionAdapter<NoteListConfig> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement updateSortStatement;

    public NoteListConfigDao(final RoomDatabase __db)
    {
        super();
        this.database = __db;
        // Enum fields are stored as integer codes from the toCode converters, which ConfigQuery
        // and ConfigListQuery decode with the matching fromCode; the sort option goes through kx1
        // in both directions.
        insertAdapter = new EntityInsertionAdapter<NoteListConfig>(__db)
        {
            @Override
            public String createQuery()
            {
                // nullif(?, 0) stores a zero id as NULL, leaving the key to the database for a
                // config not yet saved. OR REPLACE makes a row that conflicts on a unique key be
                // replaced instead of failing.
                return "INSERT OR REPLACE INTO `note_list_config` "
                        + "(`id`,`app_widget_id`,`type`,`name`,`alpha`,`font_type`,`text_size`,`layout`,`list_view_row`,`visible_attachment_count`,`sort_option`,`theme`)"
                        + " VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final NoteListConfig value)
            {
                // Bind positions 1 to 12 must follow the column list in createQuery. Adding a
                // column means updating both places and the column lookups in the two query
                // classes.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.appWidgetId);
                {
                    final long _meaValue = TabConverters.toCode(value.type);
                    stmt.bindLong(3, _meaValue);
                }

                // name is the only field bound conditionally; a null name is stored as SQL NULL.
                if (value.name == null)
                {
                    stmt.bindNull(4);
                }
                else
                {
                    stmt.bindString(4, value.name);
                }

                stmt.bindLong(5, value.alpha);
                {
                    final long _meaValue = FontTypeCodes.toCode(value.fontType);
                    stmt.bindLong(6, _meaValue);
                }

                {
                    final long _meaValue = TextSizeCodes.toCode(value.textSize);
                    stmt.bindLong(7, _meaValue);
                }

                {
                    final long _meaValue = ListLayoutCodes.toCode(value.layout);
                    stmt.bindLong(8, _meaValue);
                }

                stmt.bindLong(9, value.listViewRow);
                stmt.bindLong(10, value.visibleAttachmentCount);
                {
                    final long _meaValue = kx1.o2(value.sortOption);
                    stmt.bindLong(11, _meaValue);
                }

                {
                    final long _meaValue = ThemeLookup.toCode(value.theme);
                    stmt.bindLong(12, _meaValue);
                }

            }
        };

        new AtomicBoolean(false);
        // A SharedSQLiteStatement reuses one compiled statement across calls. The app widget id is
        // its only parameter, and every row with that id is deleted.
        deleteStatement = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                final String query = "DELETE FROM note_list_config WHERE app_widget_id = ?";
                return query;
            }
        };
        // Parameter 1 is the new sort_option code and parameter 2 is the app widget id, in that
        // order.
        updateSortStatement = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                final String query = "UPDATE note_list_config SET sort_option = ? WHERE app_widget_id = ?";
                return query;
            }
        };
    }
}
