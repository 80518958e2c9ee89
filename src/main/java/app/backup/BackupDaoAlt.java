/*
 * Reads and writes backup rows in the `backup` table using Room's adapter and statement classes.
 * Its three prepared statements, built once in the constructor, handle upsert, delete by id and
 * delete all, and each write method wraps its statement in a transaction. Both read methods run
 * the same newest-first query and map each row into a BackupEntry, decoding the mode code and
 * assigning the id afterwards. observeItems returns LiveData that refreshes on table changes;
 * getItems returns a one-off snapshot.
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

public final class BackupDaoAlt extends ListItemDao {
    public final RoomDatabase database;
    /**
     * Fields are bound by position in this order: id, mode code, then interval into `count`,
     * createdAt into `size`, updatedAt into `timestamp`, then uuid. This order must track the
     * column list in createQuery.
     */
    public final EntityInsertionAdapter<BackupEntry> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<BackupEntry> deletionAdapter;
    public final SharedSQLiteStatement clearAllStatement;

    public BackupDaoAlt(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BackupEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BackupEntry entity) {
                statement.bindLong(1, entity.backupId);
                statement.bindLong(2, BackupModeCodec.toCode(entity.mode));
                statement.bindLong(3, entity.interval);
                statement.bindLong(4, entity.createdAt);
                statement.bindLong(5, entity.updatedAt);
                // Null uuids go through bindNull, so the column holds SQL NULL for entries without
                // one.
                if (entity.uuid == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.uuid);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, an existing row with the same id is replaced. Because nullif
                // maps 0 to NULL, an entry whose backupId is 0 is inserted under a database-chosen
                // key instead of writing row 0.
                return "INSERT OR REPLACE INTO `backup` (`id`,`type`,`count`,`size`,`timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        // Only backupId is bound, so two entries with the same id delete the same row regardless
        // of their other values.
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
        // One compiled DELETE without a WHERE clause, borrowed and returned for each call to
        // deleteAll.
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
        // Room's check rejects this blocking write when called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // On an exception the success flag is never set, so the delete is rolled back when the
            // transaction ends.
            deletionAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquire happens before beginTransaction, and release happens in finally after
        // endTransaction, so a failing delete still returns the shared statement.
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
        // This query object lives as long as the LiveData's callable, which reruns it on each
        // refresh. It is released in finalize rather than after a single use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Subscribes to invalidations of the `backup` table only. After each committed change,
        // call() runs again and the observer gets a new list ordered by `timestamp` descending.
        return database.getInvalidationTracker().createLiveData(new String[]{"backup"}, false, new Callable<List<BackupEntry>>() {
            @Override
            public List<BackupEntry> call() {
                // Each refresh opens and closes its own cursor, and the shared query is left open
                // for the next refresh.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfBackupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    // The capacity is taken from the row count, and no rows yields an empty list.
                    final List<BackupEntry> _result = new ArrayList<BackupEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BackupEntry _item;
                        // The stored integer is turned back into a BackupMode with the codec used
                        // by the insert binding.
                        final BackupEntry.BackupMode _tmpMode = BackupModeCodec.fromCode(_cursor.getInt(_cursorIndexOfMode));
                        final int _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
                        final long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _item = new BackupEntry(_tmpMode,_tmpInterval,_tmpCreatedAt,_tmpUpdatedAt,_tmpUuid);
                        // backupId is set after construction because the constructor does not
                        // accept it. This keeps the row's key available for later delete or
                        // replace calls.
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
        // There are no arguments to bind. The query is used once, so finally releases it with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBackupId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // Column-to-field mapping is not by name: `count` feeds interval, `size` feeds
            // createdAt and `timestamp` feeds updatedAt.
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
            // Returns the rowid of the row written, which is a new key when backupId was 0. The
            // entry's own backupId is left unchanged here.
            long _result = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
