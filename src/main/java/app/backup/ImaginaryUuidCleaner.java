/*
 * Deletes every row of the imaginary_uuid table inside one transaction and reports the number of
 * deleted rows through a LiveData.
 */
package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SupportSQLiteStatement;

public enum ImaginaryUuidCleaner
{
    INSTANCE;

    public static void clearAndReport(MutableLiveData reportBlock)
    {
        int event = 0;
        ImaginaryUuidDaoImpl dao = (ImaginaryUuidDaoImpl) RenvoVoRoomDatabase.getInstance().reminderDao();
        dao.database.assertNotSuspendingTransaction();
        // The shared statement is given back in finally so it can be reused, even when the delete
        // fails.
        SupportSQLiteStatement _stmt = dao.clearStatement.acquire();
        dao.database.beginTransaction();
        try
        {
            event = _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
            dao.clearStatement.release(_stmt);
        }

        // postValue lets this run off the main thread; if the delete throws, nothing is posted.
        reportBlock.postValue(event);
    }
}
