/*
 * Implements PasswordDao over the password table with Room. Writes go through an INSERT OR REPLACE
 * adapter and a shared DELETE statement. Each write runs inside a transaction that commits only
 * when the statement returns normally. Both reads select every row but build a Password from the
 * first row only, returning null when the table is empty. observePassword does this inside a
 * LiveData that Room recomputes whenever the password table changes.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.Password;
import app.note.model.PasswordTypeConverter;

import java.util.concurrent.Callable;

public final class PasswordDaoAltImpl extends PasswordDao {
    public final RoomDatabase database;
    /**
     * INSERT OR REPLACE means inserting a Password whose id already exists overwrites that row
     * instead of failing.
     */
    public final EntityInsertionAdapter<Password> insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public PasswordDaoAltImpl(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Password>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `password` (`id`,`value`,`type`,`synced_timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Password entity) {
                // Columns bind in SQL order: id, then secret into value (NULL when secret is
                // null), then the PasswordTypeConverter code of type, then createdAt into
                // synced_timestamp.
                statement.bindLong(1, entity.id);
                if (entity.secret == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.secret);
                }
                statement.bindLong(3, PasswordTypeConverter.toCode(entity.type));
                statement.bindLong(4, entity.createdAt);
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM password";
            }
        };
    }

    @Override
    public LiveData<Password> observePassword() {
        final String _sql = "SELECT * FROM password";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The same pooled query is run on every recomputation, so it is not released after each
        // call but only from the callable's finalize.
        return database.getInvalidationTracker().createLiveData(new String[] {"password"}, false, new Callable<Password>() {
            @Override
            public Password call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = a.I(_cursor, "id");
                    final int _cursorIndexOfValue = a.I(_cursor, "value");
                    final int _cursorIndexOfType = a.I(_cursor, "type");
                    final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
                    final Password _result;
                    // Only the first row is turned into a Password; an empty table makes the
                    // LiveData hold null.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpValue;
                        _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        final Password.PasswordType _tmpType;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfType);
                        _tmpType = PasswordTypeConverter.fromCode(_tmp);
                        final long _tmpSyncedTimestamp;
                        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                        // The constructor takes type before value, unlike the column order id,
                        // value, type, synced_timestamp.
                        _result = new Password(
                                _tmpId,
                                _tmpType,
                                _tmpValue,
                                _tmpSyncedTimestamp
                        );
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // finalize runs when the garbage collector reclaims the callable, so the query stays
            // usable as long as the LiveData holds it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Password getPassword() {
        final String _sql = "SELECT * FROM password";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = a.I(_cursor, "id");
            final int _cursorIndexOfValue = a.I(_cursor, "value");
            final int _cursorIndexOfType = a.I(_cursor, "type");
            final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
            final Password _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final Password.PasswordType _tmpType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfType);
                _tmpType = PasswordTypeConverter.fromCode(_tmp);
                final long _tmpSyncedTimestamp;
                _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
                _result = new Password(_tmpId,_tmpType,_tmpValue,_tmpSyncedTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertPassword(final Password password) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned long is the row id of the inserted or replacing row, for example 1 for
            // the single id-1 row that PasswordStore.savePassword allows.
            long _result = insertionAdapter.insertAndReturnId(password);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // This removes every password row; an empty table is not an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
