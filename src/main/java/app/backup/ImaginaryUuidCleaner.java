package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

public enum ImaginaryUuidCleaner
{
    INSTANCE;

    public static void clearAndReport(MutableLiveData reportBlock)
    {
        int event = 0;
        ImaginaryUuidDaoImpl dao = (ImaginaryUuidDaoImpl) RenvoVoRoomDatabase.getInstance().reminderDao();
        dao.database.b();
        FrameworkSQLiteStatement _stmt = dao.clearStatement.a();
        dao.database.c();
        try
        {
            event = _stmt.d();
            dao.database.n();
        }
        finally
        {
            dao.database.i();
            // Runs even when d() throws.
            dao.clearStatement.c(_stmt);
        }

        // Reached only after d() succeeded, so event always holds the value d() returned here.
        reportBlock.i(event);
    }
}
