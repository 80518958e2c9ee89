package app.backup;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import f.q.t;
import f.y.a.f.f_2;

public enum ImaginaryUuidCleaner
{
    INSTANCE;

    public static void clearAndReport(t reportBlock)
    {
        int event = 0;
        ImaginaryUuidDaoImpl dao = (ImaginaryUuidDaoImpl) RenvoVoRoomDatabase.getInstance().reminderDao();
        dao.database.b();
        f_2 _stmt = dao.clearStatement.a();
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
