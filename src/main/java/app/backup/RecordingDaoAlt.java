/*
 * Gives a DrawingPathRebaser subclass access to the `recording` table. getAttachments returns all
 * rows as AttachmentFile objects sorted by id, hasAttachmentName checks for a row with a given
 * name, and updatePath sets the path of one row through a shared statement. rebasePaths wraps the
 * parent's rebasing in a single transaction, so its writes on this database succeed or fail as one
 * unit.
 */
package app.backup;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.AttachmentFile;

import java.util.ArrayList;
import java.util.List;

public final class RecordingDaoAlt extends DrawingPathRebaser {
    public final RoomDatabase database;
    /**
     * A single compiled UPDATE that each updatePath call borrows and gives back.
     */
    public final SharedSQLiteStatement updatePathStatement;

    public RecordingDaoAlt(RoomDatabase database) {
        this.database = database;
        this.updatePathStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE recording SET 'path' = ? WHERE id = ?";
                return query;
            }
        };
    }

    @Override
    public List<AttachmentFile> getAttachments() {
        // Rows come back sorted by id ascending, and no rows gives an empty list.
        final String _sql = "SELECT * FROM recording ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfPlainNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "plain_note_id");
            final List<AttachmentFile> _result = new ArrayList<AttachmentFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AttachmentFile _item;
                // A new AttachmentFile is made for each row, and all six column values are
                // assigned to its fields directly.
                _item = new AttachmentFile();
                _item.fileId = _cursor.getLong(_cursorIndexOfFileId);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                _item.fileLength = _cursor.getLong(_cursorIndexOfFileLength);
                _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _item.plainNoteId = _cursor.getLong(_cursorIndexOfPlainNoteId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean hasAttachmentName(String name) {
        // The outer SELECT returns exactly one row whose value is 1 when a match exists and 0
        // otherwise. LIMIT 1 ends the search at the first hit.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM recording WHERE name = ? LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // For a null name, NULL is bound, and since `name = NULL` never matches in SQL, the method
        // returns false.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final boolean _result;
            // The EXISTS query always produces a row; the else branch only handles a cursor with
            // none.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void rebasePaths(String rootPath) {
        database.beginTransaction();
        try {
            // The parent's rebasing runs inside this transaction, and inner transactions such as
            // updatePath's nest into it. An exception leaves it unmarked, so endTransaction
            // discards all its changes.
            super.rebasePaths(rootPath);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updatePath(final long id, final String rebaseFile) {
        database.assertNotSuspendingTransaction();
        // Binding happens before the transaction starts. The statement goes back to the shared
        // slot in finally once the transaction has ended.
        final SupportSQLiteStatement stmt = updatePathStatement.acquire();
        int _argIndex = 1;
        if (rebaseFile == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, rebaseFile);
        }
        // The id fills the WHERE placeholder, so updatePath(9, p) changes only row 9, and an id
        // with no row updates nothing.
        _argIndex = 2;
        stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updatePathStatement.release(stmt);
        }
    }
}
