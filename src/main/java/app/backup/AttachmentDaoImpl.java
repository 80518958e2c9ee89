/*
 * Implements AttachmentPathRebaser over the attachment table, working through the database field
 * of type i_2. hasAttachmentName and getAttachments pass their SQL to k_2.e and read the resulting
 * cursor. In finally they close the cursor and call f() on the query. Path updates reuse the
 * single n_2 instance made in the constructor, taking a statement from a() and giving it back
 * through c() after each update. rebasePaths places the inherited per-attachment loop between
 * database.c() and database.i(), reaching database.n() only when every update returns normally.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import f.w.i_2;
import f.w.k_2;
import f.w.n_2;
import f.w.q.b;
import f.y.a.f.f_2;

import app.note.model.ImageAttachment;
import app.note.model.ImageTypeCodec;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentDaoImpl extends AttachmentPathRebaser {
    public final i_2 database;
    /**
     * Created once in the constructor and shared by every updatePath call.
     */
    public final n_2 updatePathStatement;

    public AttachmentDaoImpl(i_2 database) {
        this.database = database;
        updatePathStatement = new n_2(database) {
            @Override
            public String b() {
                // Parameter 1 is the new path and parameter 2 the attachment id.
                return "UPDATE attachment SET 'path' = ? WHERE id = ?";
            }
        };
    }

    @Override
    public boolean hasAttachmentName(String name) {
        String _sql = "SELECT EXISTS(SELECT 1 FROM attachment WHERE name = ? LIMIT 1)";
        final k_2 _statement = k_2.e(_sql, 1);
        int _argIndex = 1;
        // A null name binds SQL NULL, and name = NULL never matches, so a null argument yields
        // false.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final boolean _result;
            // EXISTS gives exactly one row; false is returned only if the cursor is empty.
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
            _statement.f();
        }
    }

    @Override
    public List<ImageAttachment> getAttachments() {
        // Rows are read in ascending id order; an empty table gives an empty list, not null.
        final String _sql = "SELECT * FROM attachment ORDER BY id ASC";
        final k_2 _statement = k_2.e(_sql, 0);
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfImageId = a.I(_cursor, "id");
            final int _cursorIndexOfFilePath = a.I(_cursor, "path");
            final int _cursorIndexOfFileName = a.I(_cursor, "name");
            final int _cursorIndexOfImageWidth = a.I(_cursor, "width");
            final int _cursorIndexOfImageHeight = a.I(_cursor, "height");
            final int _cursorIndexOfImageSize = a.I(_cursor, "size");
            final int _cursorIndexOfImageType = a.I(_cursor, "type");
            final int _cursorIndexOfMimeType = a.I(_cursor, "mime_type");
            final int _cursorIndexOfPlainNoteId = a.I(_cursor, "plain_note_id");
            // The list is sized from the cursor's row count before the rows are copied.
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
                // The stored integer is turned into the item's type by ImageTypeCodec.fromCode.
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
            _statement.f();
        }
    }

    @Override
    public void rebasePaths(String basePath) {
        database.c();
        try {
            // The inherited loop appends each fileName to basePath without a separator, so
            // "/files/" plus "a.png" becomes "/files/a.png".
            super.rebasePaths(basePath);
            // Reached only when every updatePath call inside the loop has returned normally;
            // database.i() in finally runs on every exit.
            database.n();
        } finally {
            database.i();
        }
    }

    @Override
    public void updatePath(long imageId, String path) {
        database.b();
        final f_2 _stmt = updatePathStatement.a();
        int _argIndex = 1;
        if (path == null) {
            _stmt.b.bindNull(_argIndex);
        } else {
            _stmt.b.bindString(_argIndex, path);
        }
        _argIndex = 2;
        // The id is bound after the path, matching the placeholder order of the UPDATE above.
        _stmt.b.bindLong(_argIndex, imageId);
        database.c();
        try {
            _stmt.d();
            database.n();
        } finally {
            database.i();
            // The statement is passed back through c() after database.i(), even when d() throws.
            updatePathStatement.c(_stmt);
        }
    }
}
