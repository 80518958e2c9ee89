/*
 * Stores and reads each home-screen widget's note list settings by using the fields of the note
 * list config DAO from RenvoVoRoomDatabase.getInstance() directly: its database, its insert
 * adapter and its shared update and delete statements. Each write runs in a transaction that
 * commits only if the statement returns normally. Shared statements are handed back to the DAO in
 * finally so later calls can reuse them. observeConfig builds a LiveData that the invalidation
 * tracker refreshes when note_list_config changes, and observeByAppWidgetId is a plain alias of
 * it.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.options.SortOption;
import app.note.model.NoteListConfig;

import g.g.b.b.j.a.kx1;

/**
 * Reads and writes the note list configuration of home-screen widgets, keyed by app widget id.
 *
 * <p>Works directly on the statements and database held by the note list config DAO.
 */
public enum AppWidgetConfigStore {
	/**
	 * The single instance; observeConfig and hasConfig are instance methods reached through it,
	 * while the write methods are static.
	 */
	INSTANCE;

    public static void insertConfig(NoteListConfig row, Runnable onSaved) {
        // The cast exposes the concrete DAO's fields and throws ClassCastException if the database
        // hands back a different implementation.
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insertAndReturnId(row);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        // onSaved runs on the calling thread only after the transaction has ended; if the insert
        // throws, the exception propagates and onSaved never runs.
        onSaved.run();
    }

    public LiveData<NoteListConfig> observeConfig(int appWidgetId) {
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        // The query is taken from Room's pool with one argument slot and is not released here,
        // because ConfigQuery keeps running it each time the LiveData recomputes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM note_list_config where app_widget_id = ?", 1);
        query.bindLong(1, appWidgetId);
        // false means the computation is not run inside a transaction; the LiveData re-runs
        // ConfigQuery whenever note_list_config is invalidated while it has active observers.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"note_list_config"}, false, new ConfigQuery(dao, query));
    }

    public LiveData<NoteListConfig> observeByAppWidgetId(int appWidgetId) {
        return observeConfig(appWidgetId);
    }

    public boolean hasConfig() {
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        boolean exists = false;
        // The EXISTS covers the whole table, not one widget id, so any stored row at all makes the
        // result true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM note_list_config LIMIT 1)", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // EXISTS yields one row holding 0 or 1; the moveToFirst guard leaves the result false
            // if the cursor comes back empty.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                exists = true;
            }
        } finally {
            // The cursor is closed before the query goes back to the pool, on both normal and
            // failing exits.
            cursor.close();
            query.release();
        }
        return exists;
    }

    public static void updateSortOption(int appWidgetId, SortOption sortOption) {
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.updateSortStatement.acquire();
        long sortValue = kx1.o2(sortOption);
        // Parameter 1 takes the value produced by kx1.o2 and parameter 2 the widget id; this order
        // must match the SQL held by updateSortStatement.
        statement.bindLong(1, sortValue);
        statement.bindLong(2, appWidgetId);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Releasing after endTransaction, in finally, returns the shared statement even when
            // the update throws.
            dao.updateSortStatement.release(statement);
        }
    }

    public static void deleteConfig(int appWidgetId) {
        NoteListConfigDao dao = (NoteListConfigDao) RenvoVoRoomDatabase.getInstance().noteListConfigDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = dao.deleteStatement.acquire();
        // The widget id is the only parameter; an id with no stored row deletes nothing and raises
        // no error.
        statement.bindLong(1, appWidgetId);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.deleteStatement.release(statement);
        }
    }
}
