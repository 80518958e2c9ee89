/*
 * Upgrades 16 to 17 by re-encoding stored secrets. Each password value and the body of every
 * locked note is decoded with Crypto.decryptWithDefaultKey, re-encoded by Crypto, and written
 * back. Both passes use the same loop: read one row, transform it, then update it by id. The
 * cursor variable is reused for the second query after the first cursor is closed.
 */
package app.database.migration;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.lock.setup.Crypto;

public class Migration16To17 extends Migration {
    public Migration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT id, value from password"));
        try {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String encodedOldValue = cursor.getString(1);
                    // Decoding and re-encoding happen in one expression. Any exception from Crypto
                    // leaves migrate after the finally block closes the cursor.
                    String newValue = Crypto.encodeObfuscated(Crypto.decryptWithDefaultKey(encodedOldValue));
                    ContentValues values = new ContentValues();
                    values.put("value", newValue);
                    database.update("password", 1, values, "id = ?", new Object[] { id } );
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }

        // Only notes with locked = 1 are re-encoded; all other notes keep their body unchanged.
        cursor = database.query(new SimpleSQLiteQuery("SELECT id, body from plain_note WHERE locked = 1"));
        try {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String encodedBody = cursor.getString(1);
                    String newBody = Crypto.encodeObfuscated(Crypto.decryptWithDefaultKey(encodedBody));
                    ContentValues values = new ContentValues();
                    values.put("body", newBody);
                    database.update("plain_note", 1, values, "id = ?", new Object[] { id } );
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            cursor.close();
        }
    }
}
