package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.StickyNoteConfig;

public enum NoteWidgetRepository
{
    INSTANCE;

    public static void deleteByWidgetId(int appWidgetId)
    {
        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().trashDao();
        dao.database.b();
        // The statement is bound before c(), so c(), n() and i() wrap only d().
        FrameworkSQLiteStatement statement = dao.deleteByWidgetIdStatement.a();
        statement.b.bindLong(1, appWidgetId);
        dao.database.c();
        try
        {
            statement.d();
            // n() is reached only when d() did not throw; i() runs either way.
            dao.database.n();
        }
        finally
        {
            dao.database.i();
            SharedSQLiteStatement deleteStatement = dao.deleteByWidgetIdStatement;
            // Give the cached statement back for reuse.
            if (statement == deleteStatement.c)
            {
                deleteStatement.a.set(false);
            }
        }
    }

    public static void saveThen(StickyNoteConfig config, Runnable completion)
    {
        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().trashDao();
        dao.database.b();
        dao.database.c();
        try
        {
            dao.insertionAdapter.g(config);
            dao.database.n();
        }
        finally
        {
            dao.database.i();
        }
        // Runs after the finally block, so only when the insert did not throw. It runs on the
        // caller's thread.
        completion.run();
    }
}
