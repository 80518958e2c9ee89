/*
 * Stores and reads backup records in the `backup` table through Room. The constructor builds three
 * reusable statements: an upsert adapter, a delete-by-id adapter and a clear-all statement. Each
 * write method runs one of them inside its own transaction. Reads turn each row back into a
 * BackupEntry, decoding the stored integer mode through BackupModeCodec and setting the id after
 * construction. observeItems wraps the query in LiveData that reruns whenever the `backup` table
 * changes, while getItems runs it once on the calling thread.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.BackupEntry;
import app.note.model.BackupModeCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BackupDao extends ListItemDao {
    public final RoomDatabase database;
    /**
     * Upsert adapter. Fields are bound by position, so the bind order must match the column list
     * in createQuery: interval goes to `count`, createdAt to `size` and updatedAt to `timestamp`.
     */
    public final EntityInsertionAdapter<BackupEntry> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<BackupEntry> deletionAdapter;
    public final SharedSQLiteStatement clearAllStatement;

    public BackupDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BackupEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BackupEntry entity) {
                statement.bindLong(1, entity.backupId);
                statement.bindLong(2, BackupModeCodec.toCode(entity.mode));
                statement.bindLong(3, entity.interval);
                statement.bindLong(4, entity.createdAt);
                statement.bindLong(5, entity.updatedAt);
                // A null uuid is stored as SQL NULL through bindNull rather than passed to
                // bindString.
                if (entity.uuid == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.uuid);
                }
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entry with backupId 0 gets a key
                // chosen by the database. A nonzero id replaces the row that already has it; for
                // example, backupId 7 overwrites row 7 with the new values.
                return "INSERT OR REPLACE INTO `backup` (`id`,`type`,`count`,`size`,`timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        // Deletes by backupId alone and ignores the entry's other fields. An id that matches no
        // row deletes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BackupEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BackupEntry entity) {
                statement.bindLong(1, entity.backupId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `backup` WHERE `id` = ?";
            }
        };
        // Compiled once and handed out through acquire and release, so repeated clears reuse the
        // same SQL.
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM backup";
                return query;
            }
        };
    }

    @Override
    public void deleteItem(BackupEntry entry) {
        // This is a blocking call, and Room's assertion rejects it inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the entry's id and runs the delete. If it throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            deletionAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the shared slot even when the delete throws.
        final SupportSQLiteStatement statement = clearAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearAllStatement.release(statement);
        }
    }

    @Override
    public LiveData<List<BackupEntry>> observeItems() {
        final String _sql = "SELECT * FROM backup ORDER BY \"timestamp\" DESC";
        // Every rerun of the callable below reuses this one query, so it is released only in the
        // callable's finalize and not after each call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only the `backup` table: each committed change reruns call() and publishes a
        // fresh list, newest timestamp first. The false flag keeps the query out of a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"backup"}, false, new Callable<List<BackupEntry>>() {
            @Override
            public List<BackupEntry> call() {
                // The cursor is closed after each run, while the statement stays alive for the
                // next invalidation.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBackupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    // The list is presized to the row count, and an empty table gives an empty
                    // list rather than null.
                    final List<BackupEntry> _result = new ArrayList<BackupEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BackupEntry _item;
                        // Mode is stored as an integer code and decoded here, the reverse of the
                        // toCode call used on insert.
                        final BackupEntry.BackupMode _tmpMode = BackupModeCodec.fromCode(_cursor.getInt(_cursorIndexOfMode));
                        final int _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
                        final long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _item = new BackupEntry(_tmpMode,_tmpInterval,_tmpCreatedAt,_tmpUpdatedAt,_tmpUuid);
                        // The constructor takes no id, so the key is assigned afterwards. Entries
                        // read here then carry their row id for a later delete or replace.
                        _item.backupId = _cursor.getLong(_cursorIndexOfBackupId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<BackupEntry> getItems() {
        final String _sql = "SELECT * FROM backup ORDER BY \"timestamp\" DESC";
        // There are no bind arguments. This single-use query is released in finally along with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBackupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Column names differ from field names: `count` holds interval, `size` holds createdAt
            // and `timestamp` holds updatedAt, matching the insert binding.
            final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final List<BackupEntry> _result = new ArrayList<BackupEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BackupEntry _item;
                final BackupEntry.BackupMode _tmpMode = BackupModeCodec.fromCode(_cursor.getInt(_cursorIndexOfMode));
                final int _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
                final long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _item = new BackupEntry(_tmpMode,_tmpInterval,_tmpCreatedAt,_tmpUpdatedAt,_tmpUuid);
                _item.backupId = _cursor.getLong(_cursorIndexOfBackupId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertItem(BackupEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the rowid written by the upsert, which for backupId 0 is the newly assigned
            // key. This method does not write that id back into the entry.
            long _result = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
