/*
 * Runs the SQL for tab rows in tab_info and for uuid records in tab_info_trash, converting between
 * cursor rows and TabInfo or TabInfoTrash objects. The constructor builds each SQL holder once and
 * keeps it in a final field; queries build a fresh statement per call, while updates and deletes
 * reuse those holders. Writes follow one pattern: c() before the try, n() only after the work
 * succeeds, and i() in finally so it also runs when the work throws. moveTabToTrash and
 * updateItemsAndInsert call other methods of this class inside that pattern, and three methods
 * wrap the parent class's logic the same way.
 */
package app.backup;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import e.a.a.a.a;

import f.w.b;
import f.w.c;
import f.w.i_2;
import f.w.k_2;
import f.w.n_2;
import f.y.a.f.f_2;

import app.note.model.TabConverters;
import app.note.model.TabInfo;
import app.note.model.TabInfoTrash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TabInfoDao2 extends TabInfoDaoImpl {
  public final i_2 __db;
  public final c<TabInfo> __insertionAdapterOfTabInfo;
  public final c<TabInfoTrash> __insertionAdapterOfTabInfoTrash;
  public final b<TabInfo> __deletionAdapterOfTabInfo;
  /**
   * Each holder from here down carries one fixed SQL string; its placeholders are bound by
   * position in the matching method below.
   */
  public final n_2 __preparedStmtOfUpdateOrderQuery;
  public final n_2 __preparedStmtOfUpdateNameQuery;
  public final n_2 __preparedStmtOfUpdateColorsQuery;
  public final n_2 __preparedStmtOfDeleteTrashBeforeQuery;
  public final n_2 __preparedStmtOfDeleteTrashByUuidQuery;

  public TabInfoDao2(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfTabInfo = new c<TabInfo>(__db) {

      @Override
      public String b() {
        // OR REPLACE makes a row that clashes on a key replace the old one instead of failing;
        // nullif turns an id of 0 into NULL, so a TabInfo with id 0 never writes a literal 0 into
        // the id column.
        return "INSERT OR REPLACE INTO `tab_info` (`id`,`type`,`name`,`color_index`,`custom_color`,`icon_index`,`order`,`synced_timestamp`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 stmt, TabInfo value) {
        // Binds in the INSERT's column order starting at 1: id, type code from
        // TabConverters.labelTypeToCode, name, color index, custom color, icon, order, sync time,
        // uuid.
        stmt.b.bindLong(1, value.id);
        final long _tmp;
        _tmp = TabConverters.labelTypeToCode(value.type);
        stmt.b.bindLong(2, _tmp);
        // name and uuid may be null, so those two take bindNull instead of bindString.
        if (value.name == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.name);
        }
        stmt.b.bindLong(4, value.colorIndex);
        stmt.b.bindLong(5, value.customColor);
        stmt.b.bindLong(6, value.iconIndex);
        stmt.b.bindLong(7, value.order);
        stmt.b.bindLong(8, value.syncedTimestamp);
        if (value.uuid == null) {
          stmt.b.bindNull(9);
        } else {
          stmt.b.bindString(9, value.uuid);
        }
      }
    };
    this.__insertionAdapterOfTabInfoTrash = new c<TabInfoTrash>(__db) {

      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `tab_info_trash` (`uuid`,`synced_timestamp`) VALUES (?,?)";
      }

      @Override
      public void d(f_2 stmt, TabInfoTrash value) {
        // uuid is bound first and may be NULL; the sync time goes to position 2.
        if (value.uuid == null) {
          stmt.b.bindNull(1);
        } else {
          stmt.b.bindString(1, value.uuid);
        }
        stmt.b.bindLong(2, value.syncedTimestamp);
      }
    };
    this.__deletionAdapterOfTabInfo = new b<TabInfo>(__db) {
      @Override
      public String b() {
        // Only id locates the row, so every other field of the passed TabInfo is ignored.
        return "DELETE FROM `tab_info` WHERE `id` = ?";
      }

      @Override
      public void d(f_2 stmt, TabInfo value) {
        stmt.b.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdateOrderQuery = new n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE tab_info SET 'order' = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNameQuery = new n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE tab_info SET name = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateColorsQuery = new n_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE tab_info SET color_index = ?, custom_color = ?, synced_timestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrashBeforeQuery = new n_2(__db) {
      @Override
      public String b() {
        // Strict less-than: with an argument of 1000, a row at 999 is removed and a row at 1000 is
        // kept.
        final String _query = "DELETE FROM tab_info_trash WHERE synced_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrashByUuidQuery = new n_2(__db) {
      @Override
      public String b() {
        // In SQL, uuid = NULL matches nothing, so a null argument deletes no rows.
        final String _query = "DELETE FROM tab_info_trash WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final TabInfo tab) {
    // The adapter's e(tab) sits between c() and n(); if it throws, n() is skipped and i() still
    // runs.
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfTabInfo.e(tab);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteTrashBefore(final long currentTimeMillis) {
    __db.b();
    // The statement from a() has its argument bound before c(), and is handed back through
    // c(_stmt) in finally, after i(), even when execution throws.
    final f_2 _stmt = __preparedStmtOfDeleteTrashBeforeQuery.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, currentTimeMillis);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      __preparedStmtOfDeleteTrashBeforeQuery.c(_stmt);
    }
  }

  @Override
  public int deleteTrashByUuid(final String uuid) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteTrashByUuidQuery.a();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.b.bindNull(_argIndex);
    } else {
      _stmt.b.bindString(_argIndex, uuid);
    }
    __db.c();
    try {
      // The int from d() is returned only after n() has run; a null uuid gives a statement that
      // matches no row.
      final int _result = _stmt.d();
      __db.n();
      return _result;
    } finally {
      __db.i();
      __preparedStmtOfDeleteTrashByUuidQuery.c(_stmt);
    }
  }

  @Override
  public List<TabInfoTrash> getTrash() {
    // A fresh zero-argument statement is built on each call and released with f() after the cursor
    // closes.
    final String _sql = "SELECT * FROM tab_info_trash";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = a.I(_cursor, "uuid");
      final int _cursorIndexOfSyncedTimestamp = a.I(_cursor, "synced_timestamp");
      // getCount presizes the list; an empty table yields an empty list, not null.
      final List<TabInfoTrash> _result = new ArrayList<TabInfoTrash>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TabInfoTrash _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpSyncedTimestamp;
        _tmpSyncedTimestamp = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        // Trash rows go straight into the two-argument constructor, unlike TabInfo rows, which
        // need fields set afterwards.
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
  public LiveData<List<TabInfo>> getAllTabsLive() {
    // order is quoted because it is an SQL keyword; rows come back by ascending position.
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final k_2 _statement = k_2.e(_sql, 0);
    return __db.e_3.b(new String[]{"tab_info"}, false, new Callable<List<TabInfo>>() {
      @Override
      public List<TabInfo> call() throws Exception {
        // call() uses the same _statement each time it runs, so it closes only the cursor here and
        // leaves the statement for finalize().
        final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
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
            // type is stored as an int code and mapped back with TabConverters.codeToLabelType,
            // the reverse of the insert binding.
            _tmpType = TabConverters.codeToLabelType(_cursor.getInt(_cursorIndexOfType));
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
            // The constructor takes no id, order or sync time, so those three are assigned to
            // fields right after construction.
            _item = new TabInfo(_tmpType,_tmpName,_tmpColorIndex,_tmpCustomColor,_tmpIconIndex,_tmpUuid);
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmp;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOrder);
            _item.order = _tmp_1;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
            _item.syncedTimestamp = _tmp_2;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement only when the Callable object is collected, because every call()
        // reuses it.
        _statement.f();
      }
    });
  }

  @Override
  public List<TabInfo> getAllTabs() {
    // Same query and row mapping as getAllTabsLive, but it runs once and returns a plain list,
    // releasing the statement in finally.
    final String _sql = "SELECT * FROM tab_info order by \"order\" asc";
    final k_2 _statement = k_2.e(_sql, 0);
    __db.b();
    final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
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
        _tmpType = TabConverters.codeToLabelType(_cursor.getInt(_cursorIndexOfType));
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
        _item = new TabInfo(_tmpType,_tmpName,_tmpColorIndex,_tmpCustomColor,_tmpIconIndex,_tmpUuid);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOrder);
        _item.order = _tmp_1;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _item.syncedTimestamp = _tmp_2;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public List<TabInfo> getTabsByType(final int labelType) {
    // labelType is compared as the raw int in the type column, so callers must pass the same code
    // that TabConverters.labelTypeToCode produces, not an ordinal of their own.
    final String _sql = "SELECT * FROM tab_info where type = ? order by \"order\" asc";
    final k_2 _statement = k_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, labelType);
    __db.b();
    final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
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
        _tmpType = TabConverters.codeToLabelType(_cursor.getInt(_cursorIndexOfType));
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
        _item = new TabInfo(_tmpType,_tmpName,_tmpColorIndex,_tmpCustomColor,_tmpIconIndex,_tmpUuid);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOrder);
        _item.order = _tmp_1;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfSyncedTimestamp);
        _item.syncedTimestamp = _tmp_2;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public long insert(final TabInfo tab) {
    __db.b();
    __db.c();
    try {
      // The long from the adapter's g(tab) is returned unchanged, after n().
      long _result = __insertionAdapterOfTabInfo.g(tab);
      __db.n();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public List<Long> insertAll(final List<TabInfo> tabs) {
    __db.b();
    __db.c();
    try {
      // h(tabs) processes the whole list inside one c()/i() pair, so an exception on any element
      // skips n() for the whole batch.
      List<Long> _result = __insertionAdapterOfTabInfo.h(tabs);
      __db.n();
      return _result;
    } finally {
      __db.i();
    }
  }

  // Applies the position updates first, then inserts the tab, in one transaction.
  @Override
  public void updateItemsAndInsert(final TabInfo tab, final List<IdPositionPair> idPositionPairs) {
    // There is no b() call here; insert makes its own, and both inner methods make their own
    // c()/n()/i() calls nested inside this outer pair.
    __db.c();
    try {
      updateItems(idPositionPairs);
      insert(tab);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertTrash(final TabInfoTrash tabInfoTrash) {
    __db.b();
    __db.c();
    try {
      // Single inserts use f() and lists use e(); neither method keeps a return value.
      __insertionAdapterOfTabInfoTrash.f(tabInfoTrash);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertTrashAll(final List<TabInfoTrash> tabInfoTrash) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfTabInfoTrash.e(tabInfoTrash);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public LiveData<Boolean> existsLive(final String name) {
    // EXISTS returns one row holding 0 or 1, and LIMIT 1 stops the inner scan at the first match;
    // a null name matches nothing and gives 0.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final k_2 _statement = k_2.e(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __db.e_3.b(new String[]{"tab_info"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
        try {
          final Boolean _result;
          // The result can be null only when no row or a NULL value comes back; an EXISTS row
          // normally gives true or false.
          if(_cursor.moveToFirst()) {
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
      protected void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public boolean exists(final String name) {
    // Blocking twin of existsLive, except that a missing row becomes false instead of null.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM tab_info WHERE name = ? LIMIT 1)";
    final k_2 _statement = k_2.e(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.b();
    final Cursor _cursor = f.w.q.b.b(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  // Deletes the tab and records its uuid in the trash in one transaction.
  @Override
  public void moveTabToTrash(final TabInfo tab) {
    __db.c();
    try {
      // delete and insertTrash each make their own c()/n()/i() calls nested inside this outer
      // pair, and tab.uuid is what gets passed to the trash record.
      delete(tab);
      insertTrash(new TabInfoTrash(tab.uuid));
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll(final List<TabInfo> tabInfo) {
    __db.c();
    try {
      // Runs TabInfoDaoImpl's deleteAll inside this class's c()/n()/i() pattern.
      TabInfoDao2.super.deleteAll(tabInfo);
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateColors(final long id, final int colorIndex, final int customColor,
      final long syncedTimestamp) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfUpdateColorsQuery.a();
    int _argIndex = 1;
    // Bind positions follow the SQL: color index 1, custom color 2, sync time 3, and the WHERE id
    // last at 4.
    _stmt.b.bindLong(_argIndex, colorIndex);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, customColor);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 4;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      __preparedStmtOfUpdateColorsQuery.c(_stmt);
    }
  }

  @Override
  public void updateName(final long id, final String name, final long syncedTimestamp) {
    __db.b();
    final f_2 _stmt = __preparedStmtOfUpdateNameQuery.a();
    int _argIndex = 1;
    // A null name binds NULL and clears the column; the sync time goes to 2 and the id to 3.
    if (name == null) {
      _stmt.b.bindNull(_argIndex);
    } else {
      _stmt.b.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, syncedTimestamp);
    _argIndex = 3;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      __preparedStmtOfUpdateNameQuery.c(_stmt);
    }
  }

  @Override
  public void updateOrder(final long id, final int order) {
    __db.b();
    // Unlike updateName and updateColors, this update leaves synced_timestamp unchanged.
    final f_2 _stmt = __preparedStmtOfUpdateOrderQuery.a();
    int _argIndex = 1;
    _stmt.b.bindLong(_argIndex, order);
    _argIndex = 2;
    _stmt.b.bindLong(_argIndex, id);
    __db.c();
    try {
      _stmt.d();
      __db.n();
    } finally {
      __db.i();
      __preparedStmtOfUpdateOrderQuery.c(_stmt);
    }
  }

  @Override
  public void clearTrash() {
    __db.c();
    try {
      // Runs the parent's clearTrash inside the same c()/n()/i() pattern.
      TabInfoDao2.super.clearTrash();
      __db.n();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateItems(final List<IdPositionPair> idPositionPairs) {
    __db.c();
    try {
      // Runs the parent's updateItems inside the pattern; when reached from updateItemsAndInsert,
      // these calls nest inside that method's outer pair.
      TabInfoDao2.super.updateItems(idPositionPairs);
      __db.n();
    } finally {
      __db.i();
    }
  }
}
