package app.backup;

import android.database.Cursor;

import e.a.a.a.a;

import f.w.b;
import f.w.c;
import f.w.i_2;
import f.w.k_2;
import f.w.n_2;
import f.y.a.f.f_2;

import app.note.model.TextValue;

import java.util.ArrayList;
import java.util.List;

/**
 * TabInfoDao over the imaginary_uuid table, with single-column inserts and deletes and a statement
 * that clears the table.
 */
public final class ImaginaryUuidDaoImpl extends TabInfoDao
{
    public final i_2 database;
    public final c<TextValue> insertionAdapter;
    public final b<TextValue> deletionAdapter;
    public final n_2 clearStatement;

    public ImaginaryUuidDaoImpl(i_2 database)
    {
        this.database = database;
        this.insertionAdapter = new c<TextValue>(database)
        {
            @Override
            public String b()
            {
                // OR REPLACE: a row that would break a uniqueness constraint on uuid replaces the
                // old row instead of failing.
                return "INSERT OR REPLACE INTO `imaginary_uuid` (`uuid`) VALUES (?)";
            }

            @Override
            public void d(f_2 statement, TextValue value)
            {
                // Null text is bound as SQL NULL.
                if (value.text == null)
                {
                    statement.b.bindNull(1);
                }
                else
                {
                    statement.b.bindString(1, value.text);
                }
            }
        };

        this.deletionAdapter = new b<TextValue>(database)
        {
            @Override
            public String b()
            {
                return "DELETE FROM `imaginary_uuid` WHERE `uuid` = ?";
            }

            @Override
            public void d(f_2 statement, TextValue item)
            {
                // With null text, `uuid = NULL` matches no row in SQL, so nothing is deleted.
                if (item.text == null)
                {
                    statement.b.bindNull(1);
                }
                else
                {
                    statement.b.bindString(1, item.text);
                }
            }
        };

        this.clearStatement = new n_2(database)
        {
            @Override
            public String b()
            {
                // There is no WHERE clause, so every row is removed.
                return "DELETE FROM imaginary_uuid";
            }
        };
    }

    @Override
    public long insert(TextValue tab)
    {
        this.database.b();
        this.database.c();
        try
        {
            // The result is returned only after n(); i() still runs from finally.
            final long result = this.insertionAdapter.g(tab);
            this.database.n();
            return result;
        }
        finally
        {
            this.database.i();
        }
    }

    @Override
    public List<TextValue> getAll()
    {
        final k_2 _statement = k_2.e("SELECT * FROM imaginary_uuid", 0);
        this.database.b();
        final Cursor _cursor = f.w.q.b.b(this.database, _statement, false, null);
        try
        {
            final int _cursorIndexOfText = a.I(_cursor, "uuid");
            // An empty table gives an empty list.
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
            // The statement is made per call, so it is released together with the cursor.
            _statement.f();
        }
    }
}
