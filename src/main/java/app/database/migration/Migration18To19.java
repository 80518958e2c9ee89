/*
 * Upgrades 18 to 19 by recomputing searched_string for every plain_note. The new text comes from
 * AppUtils.checklistTextOf given the note's type, locked flag and body, and each row is written
 * back with its own update.
 */
package app.database.migration;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.note.model.ItemTypeCodec;
import app.options.AppUtils;

public class Migration18To19 extends Migration {
    public Migration18To19() {
        super(18, 19);
    }

    /*
          Update search string
     */

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(new SimpleSQLiteQuery("SELECT id, type, locked, body FROM plain_note"));
            cursor.moveToFirst();
            int columnId = -1;
            int columnType = -1;
            int columnLocked = -1;
            int columnBody = -1;

            // Column positions are looked up only when there is a first row, so an empty table
            // leaves them all at -1 and the migration ends with no writes.
            if (!cursor.isAfterLast()) {
                columnId = cursor.getColumnIndex("id");
                columnType = cursor.getColumnIndex("type");
                columnLocked = cursor.getColumnIndex("locked");
                columnBody = cursor.getColumnIndex("body");
            }

            // The method also returns without writing if any named column is absent, since
            // getColumnIndex gives -1 for unknown names.
            if (columnId == -1 || columnType == -1 || columnLocked == -1 || columnBody == -1) {
                return;
            }

            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(columnId);
                // Only the value 1 counts as locked, not any nonzero value.
                boolean locked = cursor.getInt(columnLocked) == 1;
                String body = cursor.getString(columnBody);
                String text = AppUtils.checklistTextOf(ItemTypeCodec.fromCode(cursor.getInt(columnType)), locked, body);

                ContentValues values = new ContentValues();
                values.put("searched_string", text);
                // Conflict algorithm 5 is CONFLICT_REPLACE. The row is matched by id.
                database.update("plain_note", 5, values, "id = ?", new Object[] { id } );
                cursor.moveToNext();
            }
        }
        finally {
            // The cursor is still null if the query itself threw, hence the check.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
