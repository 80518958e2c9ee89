package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import app.note.model.TabConverters;
import app.note.model.TabInfo;
import app.note.model.TabInfoTrash;

import e.a.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TabDaoImpl extends TabDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<TabInfo> tabInsertAdapter;

  public final EntityInsertionAdapter<TabInfoTrash> trashInsertAdapter;

  public final EntityDeletionOrUpdateAdapter<TabInfo> tabDeleteAdapter;

  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement updateNameStatement;

  public final SharedSQLiteStatement updateColorStatement;

  public final SharedSQLiteStatement deleteTrashBeforeStatement;

  public final SharedSQLiteStatement deleteTrashByUuidStatement;

  public TabDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.tabInsertAdapter = new EntityInsertionAdapter<TabInfo>(__db) {
      @Override
      public String b() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an unsaved tab gets a new rowid; any other
        // id replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `tab_info` (`id`,`type`,`name`,`color_index`,`custom_color`,`icon_index`,`order`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(FrameworkSQLiteStatement stmt, TabInfo entity) {
        stmt.b.bindLong(1, entity.id);
        final long _tmp = TabConverters.typeToValue(entity.type);
        stmt.b.bindLong(2, _tmp);
        if (entity.name == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, entity.name);
        }
        stmt.b.bindLong(4, entity.colorIndex);
        stmt.b.bindLong(5, entity.customColor);
        stmt.b.bindLong(6, entity.iconIndex);
        stmt.b.bindLong(7, entity.order);
        stmt.b.bindLong(8, entity.syncedTimestamp);
        if (entity.uuid == null) {
          stmt.b.bindNull(9);
        } else {
          stmt.b.bindString(9, entity.uuid);
        }
      }
    };
    this.trashInsertAdapter = new EntityInsertionAdapter<TabInfoTrash>(__db) {
      @Override
      public String b() {
        // REPLACE keyed on uuid means trashing the same uuid again only refreshes its
        // synced_timestamp instead of adding a second row.
        return "INSERT OR REPLACE INTO `tab_info_trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
      }

      @Override
      public void d(FrameworkSQLiteStatement stmt, TabInfoTrash entity) {
        if (entity.uuid == null) {
          stmt.b.bindNull(1);
        } else {
          stmt.b.bindString(1, entity.uuid);
        }
        stmt.b.bindLong(2, entity.syncedTimestamp);
      }
    };
    this.tabDeleteAdapter = new EntityDeletionOrUpdateAdapter<TabInfo>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `tab_info` WHERE `id` = ?";
      }

      @Override
      public void d(FrameworkSQLiteStatement stmt, TabInfo entity) {
        stmt.b.bindLong(1, entity.id);
      }
    };
    this.updateOrderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // `'order'` is quoted because ORDER is an SQL keyword; in SET, SQLite reads the
        // single-quoted name as the column.
        final String _query = "UPDATE tab_info SET 'order' = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // Renaming also sets synced_timestamp to the given value, so every rename updates the
        // timestamp; reordering through updateOrder does not.
        final String _query = "UPDATE tab_info SET name = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateColorStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE tab_info SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteTrashBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        // The comparison is strict, so trash rows stamped exactly at `timestamp` are kept.
        final String _query = "DELETE FROM tab_info_trash WHERE synced_timestamp < ?";
        return _query;
      }
    };
    this.deleteTrashByUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM tab_info_trash WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertTab(final TabInfo tab) {
    database.b();
    database.c();
    try {
      // Returns the row id of the inserted or replaced row.
      long _result = tabInsertAdapter.g(tab);
      database.n();
      return _result;
    } finally {
      database.i();
    }
  }

  @Override
  public List<Long> insertTabs(final List<TabInfo> tabs) {
    database.b();
    database.c();
    try {
      // Returns one row id for each tab, in the same order as the input list.
      List<Long> _result = tabInsertAdapter.h(tabs);
      database.n();
      return _result;
    } finally {
      database.i();
    }
  }

  @Override
  public void insertTabWithOrders(final TabInfo tab, final List<TabOrder> orders) {
    // Orders are rewritten before the insert inside one outer transaction, so a failure in either
    // step leaves both tables unchanged; the nested calls join this transaction instead of
    // committing on their own.
    database.c();
    try {
      updateTabOrders(orders);
      insertTab(tab);
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void insertTrash(final TabInfoTrash trash) {
    database.b();
    database.c();
    try {
      trashInsertAdapter.f(trash);
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void insertTrashes(final List<TabInfoTrash> trashes) {
    database.b();
    database.c();
    try {
      trashInsertAdapter.e(trashes);
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void deleteTab(final TabInfo tab) {
    database.b();
    database.c();
    try {
      tabDeleteAdapter.e(tab);
      database.n();
    } finally {
      database.i();
    }
  }

  // Deletes the tab and records its uuid in the trash table in one transaction.
  @Override
  public void moveTabToTrash(final TabInfo tab) {
    // This outer transaction makes the delete and the trash record atomic; if inserting the trash
    // row throws, the tab row is restored.
    database.c();
    try {
      deleteTab(tab);
      // The trash row keeps only the uuid, and the tab's id is not kept there, so the uuid must be
      // set before the tab is trashed for the removal to be traceable.
      insertTrash(new TabInfoTrash(tab.uuid));
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void saveTabs(final List<TabInfo> tabs) {
    database.c();
    try {
      super.saveTabs(tabs);
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void refreshTabs() {
    database.c();
    try {
      super.refreshTabs();
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void updateTabOrders(final List<TabOrder> orders) {
    database.c();
    try {
      super.updateTabOrders(orders);
      database.n();
    } finally {
      database.i();
    }
  }

  @Override
  public void updateOrder(final long id, final int order) {
    database.b();
    // The shared statement is bound before the transaction opens and must be released in finally
    // so it can be reused by the next call.
    final FrameworkSQLiteStatement _stmt = updateOrderStatement.a();
    _stmt.b.bindLong(1, order);
    _stmt.b.bindLong(2, id);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      updateOrderStatement.c(_stmt);
    }
  }

  @Override
  public void updateName(final long id, final String name, final long timestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = updateNameStatement.a();
    if (name == null) {
      _stmt.b.bindNull(1);
    } else {
      _stmt.b.bindString(1, name);
    }
    _stmt.b.bindLong(2, timestamp);
    _stmt.b.bindLong(3, id);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      updateNameStatement.c(_stmt);
    }
  }

  @Override
  public void updateColor(final long id, final int colorIndex, final int customColor,
      final long timestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = updateColorStatement.a();
    _stmt.b.bindLong(1, colorIndex);
    _stmt.b.bindLong(2, customColor);
    _stmt.b.bindLong(3, timestamp);
    _stmt.b.bindLong(4, id);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      updateColorStatement.c(_stmt);
    }
  }

  @Override
  public void deleteTrashBefore(final long timestamp) {
    database.b();
    final FrameworkSQLiteStatement _stmt = deleteTrashBeforeStatement.a();
    _stmt.b.bindLong(1, timestamp);
    database.c();
    try {
      _stmt.d();
      database.n();
    } finally {
      database.i();
      deleteTrashBeforeStatement.c(_stmt);
    }
  }

  @Override
  public int deleteTrashByUuid(final String uuid) {
    database.b();
    final FrameworkSQLiteStatement _stmt = deleteTrashByUuidStatement.a();
    if (uuid == null) {
      _stmt.b.bindNull(1);
    } else {
      _stmt.b.bindString(1, uuid);
    }
    database.c();
    try {
      // Returns the number of trash rows removed; this is 0 when the uuid is not present.
      final int _result = _stmt.d();
      database.n();
      return _result;
    } finally {
      // The transaction ends before the shared statement is released, so a failure in the
      // statement still closes the transaction.
      database.i();
      deleteTrashByUuidStatement.c(_stmt);
    }
  }

  @Override
  public List<TabInfo> getAllTabs() {
    // `"order"` is double-quoted because ORDER is a keyword; without the quotes the ORDER BY
    // clause would not parse.
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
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
        // The stored integer goes back through the same converter that `typeToValue` used on
        // insert, so the two mappings must stay in step.
        _tmpType = TabConverters.valueToType(_tmp);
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
        // id, order and syncedTimestamp are not constructor parameters, so they are assigned after
        // construction.
        _item = new TabInfo(_tmpType, _tmpName, _tmpColorIndex, _tmpCustomColor, _tmpIconIndex, _tmpUuid);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public LiveData<List<TabInfo>> getAllTabsLive() {
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    // Observes only `tab_info`, so changes to `tab_info_trash` do not re-run this query.
    return database.e_3.b(new String[]{"tab_info"}, false, new Callable<List<TabInfo>>() {
      @Override
      public List<TabInfo> call() throws Exception {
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
            _tmpType = TabConverters.valueToType(_tmp);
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
            _item.order = _cursor.getInt(_cursorIndexOfOrder);
            _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when this callable is finalized, because the LiveData
      // can run the query again each time `tab_info` changes.
      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public List<TabInfo> getTabsByType(final int type) {
    final String _sql = "SELECT * FROM tab_info where type = ? order by \"order\" asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    database.b();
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
        _tmpType = TabConverters.valueToType(_tmp);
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
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.syncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public List<TabInfoTrash> getAllTrash() {
    final String _sql = "SELECT * FROM tab_info_trash";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 0);
    database.b();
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
        _item = new TabInfoTrash(_tmpUuid,_tmpSyncedTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public LiveData<Boolean> existsByNameLive(final String name) {
    // EXISTS always returns one row holding 0 or 1, so the branch for a missing row and the null
    // checks below are only defensive. A null name binds NULL, and `name = NULL` never matches, so
    // a null name yields false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return database.e_3.b(new String[]{"tab_info"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A stored 0 maps to false and any nonzero value to true.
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
        _statement.f();
      }
    });
  }

  @Override
  public boolean existsByName(final String name) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.b();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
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
      _statement.f();
    }
  }
}
