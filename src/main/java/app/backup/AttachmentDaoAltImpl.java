/*
 * Implements AttachmentPathRebaser over the attachment table with Room. The reads take a pooled
 * RoomSQLiteQuery, walk the cursor, and in finally close the cursor and release the query. Path
 * updates reuse one SharedSQLiteStatement compiled from the UPDATE given in the constructor.
 * rebasePaths runs the inherited loop inside one outer transaction. That loop reads every
 * attachment and calls updatePath once per row, so the whole rewrite commits together or not at
 * all.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.ImageAttachment;
import app.note.model.ImageTypeCodec;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentDaoAltImpl extends AttachmentPathRebaser {
    public final RoomDatabase database;
    /**
     * One compiled statement shared by all updatePath calls; each acquire must be paired with a
     * release so it can be handed out again.
     */
    public final SharedSQLiteStatement updatePathStatement;

    public AttachmentDaoAltImpl(RoomDatabase database) {
        this.database = database;
        updatePathStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new path and parameter 2 the attachment id.
                return "UPDATE attachment SET 'path' = ? WHERE id = ?";
            }
        };
    }

    @Override
    public boolean hasAttachmentName(String name) {
        String _sql = "SELECT EXISTS(SELECT 1 FROM attachment WHERE name = ? LIMIT 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds SQL NULL, and name = NULL is never true in SQL, so a null argument
        // returns false instead of matching rows whose name is empty.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final boolean _result;
            // EXISTS always produces exactly one row; the else branch covers only an empty cursor.
            if(_cursor.moveToFirst()) {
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
    public List<ImageAttachment> getAttachments() {
        // Rows come back in ascending id order, which is the order rebasePaths then updates them
        // in.
        final String _sql = "SELECT * FROM attachment ORDER BY id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The values returned by a.I serve as the cursor column indexes for every row below,
            // so the loop does not rely on the column order of SELECT *.
            final int _cursorIndexOfImageId = a.I(_cursor, "id");
            final int _cursorIndexOfFilePath = a.I(_cursor, "path");
            final int _cursorIndexOfFileName = a.I(_cursor, "name");
            final int _cursorIndexOfImageWidth = a.I(_cursor, "width");
            final int _cursorIndexOfImageHeight = a.I(_cursor, "height");
            final int _cursorIndexOfImageSize = a.I(_cursor, "size");
            final int _cursorIndexOfImageType = a.I(_cursor, "type");
            final int _cursorIndexOfMimeType = a.I(_cursor, "mime_type");
            final int _cursorIndexOfPlainNoteId = a.I(_cursor, "plain_note_id");
            final List<ImageAttachment> _result = new ArrayList<ImageAttachment>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageAttachment _item;
                _item = new ImageAttachment();
                final long _tmpImageId;
                _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
                _item.imageId = _tmpImageId;
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.filePath = _tmpFilePath;
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _item.fileName = _tmpFileName;
                final int _tmpImageWidth;
                _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                _item.width = _tmpImageWidth;
                final int _tmpImageHeight;
                _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                _item.height = _tmpImageHeight;
                final long _tmpImageSize;
                _tmpImageSize = _cursor.getLong(_cursorIndexOfImageSize);
                _item.imageSize = _tmpImageSize;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfImageType);
                // The stored integer goes through ImageTypeCodec.fromCode, and whatever it returns
                // for a code is stored on the item as is.
                _item.type = ImageTypeCodec.fromCode(_tmpType);
                final String _tmpMimeType;
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                _item.mimeType = _tmpMimeType;
                final long _tmpPlainNoteId;
                _tmpPlainNoteId = _cursor.getLong(_cursorIndexOfPlainNoteId);
                _item.plainNoteId = _tmpPlainNoteId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void rebasePaths(String basePath) {
        database.beginTransaction();
        try {
            // The inherited loop joins basePath and fileName with no separator, for example
            // "/files/" and "a.png" give "/files/a.png", so basePath must end with one.
            super.rebasePaths(basePath);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updatePath(long imageId, String path) {
        database.assertNotSuspendingTransaction();
        // When called from rebasePaths, this method's own begin and end transaction nest inside
        // the outer transaction opened there.
        final SupportSQLiteStatement _stmt = updatePathStatement.acquire();
        int _argIndex = 1;
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        _argIndex = 2;
        // The id is bound after the path so the two values land in the UPDATE's WHERE and SET
        // slots in the right order.
        _stmt.bindLong(_argIndex, imageId);
        database.beginTransaction();
        try {
            // An id that matches no row updates nothing and does not fail.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to the shared holder after the transaction ends, whether or
            // not the update threw.
            updatePathStatement.release(_stmt);
        }
    }
}
