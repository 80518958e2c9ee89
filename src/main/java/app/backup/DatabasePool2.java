/*
 * Keeps one open named database per path, creating it on first request and reusing it until it is
 * closed. All three methods are synchronized on the single enum instance, so a lookup with its
 * create-and-store cannot interleave with a close.
 */
package app.backup;

import com.melsavo.renvovo.repository.RenvoVoNamedRoomDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum DatabasePool2
{
    INSTANCE;

    public final Map<String, RenvoVoNamedRoomDatabase> pool;

    DatabasePool2()
    {
        pool = new ConcurrentHashMap<>();
    }

    public synchronized void closeDatabase(String key)
    {
        RenvoVoNamedRoomDatabase database = pool.get(key);
        if (database != null)
        {
            database.close();
        }
        // Removal runs even when no database was stored, so unknown keys need no check.
        pool.remove(key);
    }

    public synchronized void closeAll()
    {
        for (Map.Entry<String, RenvoVoNamedRoomDatabase> entry : pool.entrySet())
        {
            entry.getValue().close();
        }
        pool.clear();
    }

    public synchronized RenvoVoNamedRoomDatabase getDatabase(String key)
    {
        RenvoVoNamedRoomDatabase database = pool.get(key);
        if (database == null)
        {
            database = RenvoVoNamedRoomDatabase.create(key);

            pool.put(key, database);
        }

        return database;
    }
}
