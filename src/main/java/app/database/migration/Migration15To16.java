/*
 * Upgrades 15 to 16 in two passes over plain_note. First it clears searched_string for type 0
 * notes; then it rewrites the body of each type 1 note by parsing it with
 * AppUtils.parseChecklistJson and serializing the items again with AppUtils.serializeChecklist.
 */
package app.database.migration;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.options.AppUtils;
import app.checklist.ChecklistItem;

import java.util.List;

public class Migration15To16 extends Migration {
    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase sqliteDatabase = database;
        // Only the search text of type 0 rows is cleared; their bodies are untouched.
        sqliteDatabase.execSQL("UPDATE plain_note set searched_string = NULL WHERE type = 0");

        Cursor cursor = sqliteDatabase.query(new SimpleSQLiteQuery("SELECT id, body from plain_note WHERE type = 1"));
        try {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String body = cursor.getString(1);
                    List<ChecklistItem> items = AppUtils.parseChecklistJson(body);
                    // A body is left as stored if it parses to no items, or if its re-serialized
                    // form is blank or identical to the original, so only rows that actually
                    // change are written.
                    if (!items.isEmpty()) {
                        String newBody = AppUtils.serializeChecklist(items);
                        if (!AppUtils.isBlank(newBody) && !newBody.equals(body)) {
                            ContentValues values = new ContentValues();
                            values.put("body", newBody);
                            // Conflict algorithm 1 is SQLiteDatabase's CONFLICT_ROLLBACK. The row
                            // is matched by its id.
                            sqliteDatabase.update("plain_note", 1, values, "id = ?", new Object[] { id } );
                        }
                    }
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }
    }
}
