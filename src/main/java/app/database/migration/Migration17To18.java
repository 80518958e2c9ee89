/*
 * Upgrades 17 to 18 in two stages. First the table is rebuilt: create, copy with sort_info feeding
 * sort_option, drop, rename, re-index. Then every row is read back, its old code is looked up in
 * ViewModeCodec.codeMap, a sort option is built from the resulting SortInfo with
 * AppUtils.newSortOption, and the long returned by kx1.o2 for it is stored.
 */
package app.database.migration;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import g.g.b.b.j.a.kx1;
import app.note.model.ViewModeCodec;
import app.options.SortInfo;
import app.options.AppUtils;

public class Migration17To18 extends Migration {
    public Migration17To18() {
        super(17, 18);
    }

    /*
          Change sort_info column (from sort code) to sort_option column
     */

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        String newTable = "new_note_list_config";
        SupportSQLiteDatabase sqliteDatabase = database;
        sqliteDatabase.execSQL("CREATE TABLE `" + newTable + "` "
                + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " `app_widget_id` INTEGER NOT NULL,"
                + " `type` INTEGER NOT NULL,"
                + " `name` TEXT,"
                + " `alpha` INTEGER NOT NULL,"
                + " `font_type` INTEGER NOT NULL,"
                + " `text_size` INTEGER NOT NULL,"
                + " `layout` INTEGER NOT NULL,"
                + " `list_view_row` INTEGER NOT NULL,"
                + " `visible_attachment_count` INTEGER NOT NULL,"
                + " `sort_option` INTEGER NOT NULL,"
                + " `theme` INTEGER NOT NULL)");
        // Right after this copy, sort_option still holds the old sort code; the loop below
        // overwrites it row by row.
        sqliteDatabase.execSQL(
                "INSERT INTO " + newTable + " (id, app_widget_id, type, name, alpha, font_type, text_size, layout, list_view_row, visible_attachment_count, sort_option, theme) "
                        + "SELECT id, app_widget_id, type, name, alpha, font_type, text_size, layout, list_view_row, visible_attachment_count, sort_info, theme FROM note_list_config");
        sqliteDatabase.execSQL("DROP TABLE note_list_config");
        sqliteDatabase.execSQL("ALTER TABLE " + newTable + " RENAME TO note_list_config");
        // The drop removed the old index, so it is created again under the same name.
        sqliteDatabase.execSQL("CREATE UNIQUE INDEX `index_note_list_config_app_widget_id` ON `note_list_config` (`app_widget_id`)");

        Cursor cursor = sqliteDatabase.query(new SimpleSQLiteQuery("SELECT id, sort_option from note_list_config"));
        try {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    // The column is read as a long and narrowed to int so it can key the code map.
                    int code = (int) cursor.getLong(1);
                    SortInfo sortInfo = ViewModeCodec.codeMap.get(code);
                    // A code with no entry in the map falls back to SortInfo.None instead of
                    // failing.
                    if (sortInfo == null)
                        sortInfo = SortInfo.None;
                    long optionValue = kx1.o2(AppUtils.newSortOption(sortInfo));
                    ContentValues values = new ContentValues();
                    values.put("sort_option", optionValue);
                    // Conflict algorithm 1 is CONFLICT_ROLLBACK.
                    sqliteDatabase.update("note_list_config", 1, values, "id = ?", new Object[] { id } );
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex) {
            ex.getMessage();
        }
        finally {
            cursor.close();
        }
    }
}
