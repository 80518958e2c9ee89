/*
 * Implements TabInfoDao for TextValue items kept in the single uuid column of the imaginary_uuid
 * table, using Room's adapter and shared-statement classes. insert writes one item inside a
 * transaction and returns its row id, getAll reads every row back as TextValue objects, and
 * clearStatement empties the table for outside callers such as ImaginaryUuidCleaner, which also
 * use the public database field to open the transaction around it.
 */
package app.backup;

import android.database.Cursor;

import e.a.a.a.a;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.TextValue;

import java.util.ArrayList;
import java.util.List;

public final class ImaginaryUuidDaoImpl extends TabInfoDao
{
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TextValue> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<TextValue> deletionAdapter;
    public final SharedSQLiteStatement clearStatement;

    public ImaginaryUuidDaoImpl(RoomDatabase database)
    {
        this.database = database;
        // INSERT OR REPLACE means that when a new row conflicts with a constraint, the existing
        // row is replaced instead of the insert failing.
        this.insertionAdapter = new EntityInsertionAdapter<TextValue>(database)
        {
            @Override
            public String createQuery()
            {
                return "INSERT OR REPLACE INTO `imaginary_uuid` (`uuid`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextValue value)
            {
                // A null text is bound as SQL NULL, because bindString does not accept null.
                if (value.text == null)
                {
                    statement.bindNull(1);
                }
                else
                {
                    statement.bindString(1, value.text);
                }
            }
        };

        // Rows are matched by uuid; a null text binds NULL, and in SQL `uuid = NULL` matches no
        // row, so nothing is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TextValue>(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM `imaginary_uuid` WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextValue item)
            {
                if (item.text == null)
                {
                    statement.bindNull(1);
                }
                else
                {
                    statement.bindString(1, item.text);
                }
            }
        };

        // Has no parameters, so callers acquire, execute and release it without binding anything.
        this.clearStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM imaginary_uuid";
            }
        };
    }

    @Override
    public long insert(TextValue tab)
    {
        // Fails fast when called from inside a suspending transaction, before opening its own
        // blocking one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try
        {
            // The id is returned only after the transaction is marked successful; if the insert
            // throws, endTransaction rolls it back.
            final long result = this.insertionAdapter.insertAndReturnId(tab);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally
        {
            this.database.endTransaction();
        }
    }

    @Override
    public List<TextValue> getAll()
    {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imaginary_uuid", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try
        {
            final int _cursorIndexOfText = a.I(_cursor, "uuid");
            // The list is sized to the row count up front; an empty table gives an empty list.
            final List<TextValue> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final String _item;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfText);
                _item = _tmp;
                _result.add(new TextValue(_item));
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            // Unlike the loaders, this query is acquired per call, so it is released here together
            // with the cursor.
            _statement.release();
        }
    }
}
