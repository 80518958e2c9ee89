/*
 * Hands out one Room database per caller name, building it on first use and closing and forgetting
 * it on request; both methods lock the single enum instance, so a get and a close never
 * interleave.
 */
package app.backup;

import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.LocalBackupNamedRoomDatabase;

import androidx.room.Room;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum DatabasePool {
    INSTANCE;

    public final Map<String, LocalBackupNamedRoomDatabase> pool = new ConcurrentHashMap<>();

    public synchronized void closeDatabase(String caller) {
        LocalBackupNamedRoomDatabase databases = pool.get(caller);
        if (databases != null) {
            databases.close();
        }

        pool.remove(caller);
    }

    public synchronized LocalBackupNamedRoomDatabase getDatabase(String caller) {
        LocalBackupNamedRoomDatabase databases = pool.get(caller);
        if (databases == null) {
            // The caller string doubles as the database name, so equal callers share one database
            // object.
            databases = (LocalBackupNamedRoomDatabase) Room.databaseBuilder(RenvoVoApplication.instance, LocalBackupNamedRoomDatabase.class, caller).build();
            pool.put(caller, databases);
        }
        return databases;
    }

}
