/*
 * Deletes and inserts StickyNoteConfig rows through the NoteListConfigDaoImpl taken from the app's
 * database singleton, running each write in its own transaction.
 */
package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.StickyNoteConfig;

public enum NoteWidgetRepository
{
    INSTANCE;

    public static void deleteByWidgetId(int appWidgetId)
    {
        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().trashDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.deleteByWidgetStatement.acquire();
        // The widget id fills the statement's single parameter; the statement is acquired before
        // the transaction opens and released after it ends.
        statement.bindLong(1, appWidgetId);
        dao.database.beginTransaction();
        try
        {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
            SharedSQLiteStatement deleteStatement = dao.deleteByWidgetStatement;
            // Give the cached statement back for reuse.
            deleteStatement.release(statement);
        }
    }

    /**
     * completion runs only after the insert has committed; if the insert throws, the transaction
     * rolls back and completion is not run.
     */
    public static void saveThen(StickyNoteConfig config, Runnable completion)
    {
        NoteListConfigDaoImpl dao = (NoteListConfigDaoImpl) RenvoVoRoomDatabase.getInstance().trashDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try
        {
            // The generated row id is discarded.
            dao.insertAdapter.insertAndReturnId(config);
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
        }
        completion.run();
    }
}
