/*
 * Provides Room-style storage for tabs in tab_info and for their deletion records in
 * tab_info_trash, all through one RoomDatabase. The constructor builds three entity adapters and
 * five reusable statements once, and the write methods use them inside their own transactions.
 * Composite methods open an outer transaction around calls to the other methods or to
 * CalendarConfigDao, so their steps commit or roll back together. Reads run SELECT queries and
 * rebuild TabInfo or TabInfoTrash objects row by row. They either return a list or boolean once,
 * or return LiveData that re-runs the query whenever tab_info changes.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.TabConverters;
import app.note.model.TabInfo;
import app.note.model.TabInfoTrash;

import e.a.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TabDaoImpl extends CalendarConfigDao {
  /**
   * Used by every method for transactions, for compiling statements and for invalidation tracking
   * of the LiveData queries.
   */
  public final RoomDatabase database;

  /**
   * Upserts tab_info rows: because of OR REPLACE, inserting a TabInfo that clashes with an
   * existing row overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<TabInfo> tabInsertAdapter;

  /**
   * Writes trash rows through the same OR REPLACE upsert.
   */
  public final EntityInsertionAdapter<TabInfoTrash> trashInsertAdapter;

  /**
   * Deletes by id alone, so every other field of the passed TabInfo is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<TabInfo> tabDeleteAdapter;

  /**
   * Each of these five statements is acquired by one caller, fully rebound, executed and released
   * in a finally block so that the next caller can reuse it.
   */
  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement updateNameStatement;

  public final SharedSQLiteStatement updateColorStatement;

  public final SharedSQLiteStatement deleteTrashBeforeStatement;

  public final SharedSQLiteStatement deleteTrashByUuidStatement;

  public TabDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.tabInsertAdapter = new EntityInsertionAdapter<TabInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. An unsaved TabInfo with id 0 is therefore
        // inserted with a NULL id, which lets SQLite pick the key of an integer primary key, while
        // a TabInfo with id 7 targets row 7 and replaces it.
        return "INSERT OR REPLACE INTO `tab_info` (`id`,`type`,`name`,`color_index`,`custom_color`,`icon_index`,`order`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabInfo entity) {
        // The bind indices follow the column list of the query above, so reordering either one
        // requires changing the other.
        stmt.bindLong(1, entity.id);
        // The type is stored as the integer code from TabConverters.toCode, and the reads turn it
        // back with TabConverters.fromCode.
        final long _tmp = TabConverters.toCode(entity.type);
        stmt.bindLong(2, _tmp);
        if (entity.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.name);
        }
        // Parameters 4 to 8 take colorIndex, sortOrder, flags, position and lastAccess in that
        // order. As a result custom_color is fed from sortOrder, icon_index from flags, order from
        // position, and synced_timestamp from lastAccess.
        stmt.bindLong(4, entity.colorIndex);
        stmt.bindLong(5, entity.sortOrder);
        stmt.bindLong(6, entity.flags);
        stmt.bindLong(7, entity.position);
        stmt.bindLong(8, entity.lastAccess);
        if (entity.uuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.uuid);
        }
      }
    };
    this.trashInsertAdapter = new EntityInsertionAdapter<TabInfoTrash>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tab_info_trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabInfoTrash entity) {
        // The text field fills the uuid column and is bound as NULL when absent.
        if (entity.text == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.text);
        }
        // This synced_timestamp is the value that deleteTabInfoTrashesBefore compares against.
        stmt.bindLong(2, entity.timestamp);
      }
    };
    this.tabDeleteAdapter = new EntityDeletionOrUpdateAdapter<TabInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tab_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabInfo entity) {
        stmt.bindLong(1, entity.id);
      }
    };
    this.updateOrderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // order is an SQL keyword and must be quoted. Parameter 1 is the new position and
        // parameter 2 is the tab id.
        final String _query = "UPDATE tab_info SET 'order' = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A rename also stamps synced_timestamp with the timestamp the caller passes.
        final String _query = "UPDATE tab_info SET name = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateColorStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tab_info SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteTrashBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 1000, a row stamped 999 is removed and a row
        // stamped 1000 is kept.
        final String _query = "DELETE FROM tab_info_trash WHERE synced_timestamp < ?";
        return _query;
      }
    };
    this.deleteTrashByUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tab_info_trash WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertTabInfo(final TabInfo tab) {
    // Returns the row id that insertAndReturnId reports for the upsert. When updateWithEntries
    // calls this method, this transaction nests inside the outer one.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = tabInsertAdapter.insertAndReturnId(tab);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<TabInfo> tabs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The ids come back in the same order as the input list, and the whole batch commits or
      // fails as one transaction.
      List<Long> _result = tabInsertAdapter.insertAndReturnIdsList(tabs);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateWithEntries(final TabInfo tab, final List<IdPositionPair> orders) {
    // No suspending-transaction check is made here. The reorder runs before the tab upsert, and
    // both inner transactions join this one, so an exception in either step rolls back both.
    database.beginTransaction();
    try {
      applyEntries(orders);
      insertTabInfo(tab);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteTag(final TabInfoTrash trash) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Only adds a row to tab_info_trash; no tab_info row is touched.
      trashInsertAdapter.insert(trash);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertTabInfoTrashes(final List<TabInfoTrash> trashes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list is written in one transaction, so one failing row leaves none of them
      // stored.
      trashInsertAdapter.insert(trashes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final TabInfo tab) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Removes the row whose id matches and ignores the count. A tab with no stored row deletes
      // nothing and raises no error.
      tabDeleteAdapter.handle(tab);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Deletes the tab and records its uuid in the trash table in one transaction.
  @Override
  public void insert(final TabInfo tab) {
    database.beginTransaction();
    try {
      // The tab row is removed before the trash record is written. Both inner transactions nest in
      // this one, so a failure in the trash insert also restores the tab.
      delete(tab);
      // The trash record carries only the tab's uuid; a tab whose uuid is null produces a record
      // with a NULL uuid.
      deleteTag(new TabInfoTrash(tab.uuid));
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteTabInfos(final List<TabInfo> tabs) {
    database.beginTransaction();
    try {
      // Whatever writes CalendarConfigDao issues here join this transaction and commit together.
      super.deleteTabInfos(tabs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void refresh() {
    database.beginTransaction();
    try {
      // The inherited refresh runs wholly inside this transaction.
      super.refresh();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void applyEntries(final List<IdPositionPair> orders) {
    database.beginTransaction();
    try {
      // When updateWithEntries calls this method, this transaction nests in the caller's, so the
      // outer transaction decides the final commit.
      super.applyEntries(orders);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateEntry(final long id, final int order) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released after
    // endTransaction, in the finally block, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = updateOrderStatement.acquire();
    _stmt.bindLong(1, order);
    _stmt.bindLong(2, id);
    database.beginTransaction();
    try {
      // The affected-row count is discarded, so an unknown id silently updates nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateOrderStatement.release(_stmt);
    }
  }

  @Override
  public void updateTitle(final long id, final String name, final long timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
    // A null name is bound as SQL NULL rather than as an empty string.
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    _stmt.bindLong(2, timestamp);
    _stmt.bindLong(3, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateNameStatement.release(_stmt);
    }
  }

  @Override
  public void updateStyle(final long id, final int colorIndex, final int customColor,
      final long timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateColorStatement.acquire();
    // The arguments bind in the order color_index, custom_color, synced_timestamp, id, which
    // matches the placeholders of updateColorStatement.
    _stmt.bindLong(1, colorIndex);
    _stmt.bindLong(2, customColor);
    _stmt.bindLong(3, timestamp);
    _stmt.bindLong(4, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateColorStatement.release(_stmt);
    }
  }

  @Override
  public void deleteTabInfoTrashesBefore(final long timestamp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteTrashBeforeStatement.acquire();
    // The cutoff is the only argument. Every trash row with an older synced_timestamp is removed
    // in one statement.
    _stmt.bindLong(1, timestamp);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteTrashBeforeStatement.release(_stmt);
    }
  }

  @Override
  public int deleteTabInfoByUuid(final String uuid) {
    database.assertNotSuspendingTransaction();
    // This targets tab_info_trash, not tab_info, so tab rows are left as they are.
    final SupportSQLiteStatement _stmt = deleteTrashByUuidStatement.acquire();
    if (uuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uuid);
    }
    database.beginTransaction();
    try {
      // Returns how many trash rows were removed, for example 0 when no row has this uuid. A null
      // uuid also gives 0, because uuid = NULL is never true in SQL.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteTrashByUuidStatement.release(_stmt);
    }
  }

  @Override
  public List<TabInfo> getTabInfos() {
    // The double quotes escape the order keyword. Rows come back in ascending position.
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.I(_cursor, "id");
      final int _cursorIndexOfType = a.I(_cursor, "type");
      final int _cursorIndexOfName = a.I(_cursor, "name");
      final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
      final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
      final int _cursorIndexOfIconIndex = a.I(_cursor, "icon_index");
      final int _cursorIndexOfOrder = a.I(_cursor, "order");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      // The list is presized to the cursor's row count so that adding rows does not grow it.
      final List<TabInfo> _result = new ArrayList<TabInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TabInfo _item;
        final TabInfo.LabelType _tmpType;
        final int _tmp;
        // The stored integer code is turned back into a LabelType by TabConverters.fromCode.
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TabConverters.fromCode(_tmp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpColorIndex;
        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        final int _tmpCustomColor;
        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
        final int _tmpIconIndex;
        _tmpIconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        // The constructor takes six column values. id, position and lastAccess are assigned
        // afterwards because they are not constructor arguments.
        _item = new TabInfo(_tmpType, _tmpName, _tmpColorIndex, _tmpCustomColor, _tmpIconIndex, _tmpUuid);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.position = _cursor.getInt(_cursorIndexOfOrder);
        _item.lastAccess = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TabInfo>> observeAll() {
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches tab_info and re-runs the callable after each change while the
    // LiveData is observed. The false argument means the query does not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"tab_info"}, false, new Callable<List<TabInfo>>() {
      @Override
      public List<TabInfo> call() throws Exception {
        // The same acquired statement is reused on every re-run, so it is not released after each
        // query.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = a.I(_cursor, "id");
          final int _cursorIndexOfType = a.I(_cursor, "type");
          final int _cursorIndexOfName = a.I(_cursor, "name");
          final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
          final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
          final int _cursorIndexOfIconIndex = a.I(_cursor, "icon_index");
          final int _cursorIndexOfOrder = a.I(_cursor, "order");
          final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
          final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
          final List<TabInfo> _result = new ArrayList<TabInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TabInfo _item;
            final TabInfo.LabelType _tmpType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfType);
            _tmpType = TabConverters.fromCode(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpColorIndex;
            _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            final int _tmpCustomColor;
            _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
            final int _tmpIconIndex;
            _tmpIconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item = new TabInfo(_tmpType, _tmpName, _tmpColorIndex, _tmpCustomColor, _tmpIconIndex, _tmpUuid);
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.position = _cursor.getInt(_cursorIndexOfOrder);
            _item.lastAccess = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when the callable itself is finalized, because the
        // LiveData may re-query at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public List<TabInfo> getTabInfosByType(final int type) {
    // type is compared against the stored integer code, so callers must pass the value that
    // TabConverters.toCode produces.
    final String _sql = "SELECT * FROM tab_info where type = ? order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.I(_cursor, "id");
      final int _cursorIndexOfType = a.I(_cursor, "type");
      final int _cursorIndexOfName = a.I(_cursor, "name");
      final int _cursorIndexOfColorIndex = a.I(_cursor, "color_index");
      final int _cursorIndexOfCustomColor = a.I(_cursor, "custom_color");
      final int _cursorIndexOfIconIndex = a.I(_cursor, "icon_index");
      final int _cursorIndexOfOrder = a.I(_cursor, "order");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final List<TabInfo> _result = new ArrayList<TabInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TabInfo _item;
        final TabInfo.LabelType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = TabConverters.fromCode(_tmp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpColorIndex;
        _tmpColorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        final int _tmpCustomColor;
        _tmpCustomColor = _cursor.getInt(_cursorIndexOfCustomColor);
        final int _tmpIconIndex;
        _tmpIconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item = new TabInfo(_tmpType, _tmpName, _tmpColorIndex, _tmpCustomColor, _tmpIconIndex, _tmpUuid);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.position = _cursor.getInt(_cursorIndexOfOrder);
        _item.lastAccess = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TabInfoTrash> getTabInfoTrashes() {
    // There is no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM tab_info_trash";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      final List<TabInfoTrash> _result = new ArrayList<TabInfoTrash>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TabInfoTrash _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpSyncedTimestamp;
        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        // The trash record is rebuilt here with both the uuid and its stored timestamp.
        _item = new TabInfoTrash(_tmpUuid,_tmpSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> observeExists(final String name) {
    // EXISTS yields a single row holding 1 or 0, and LIMIT 1 stops the scan at the first matching
    // name.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The answer is re-evaluated whenever tab_info changes, so adding or renaming a tab updates
    // observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"tab_info"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          // An empty cursor or a NULL value yields null; otherwise 0 maps to false and any other
          // value to true.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean exists(final String name) {
    // This is the synchronous twin of observeExists, returning a primitive boolean on the calling
    // thread.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      // A null name is bound as NULL, and name = NULL matches no row, so the method then returns
      // false.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
      // A result of 1 gives true, and an empty cursor falls back to false rather than null.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
