/*
 * Backs MonitoringDao with a RoomDatabase: the constructor builds one insertion adapter and three
 * reusable delete statements, and the three reads share one helper that binds the hosting flag and
 * collects a single id column. Each write opens its own transaction; initSession and updateIds
 * open an outer one around the MonitoringDao bodies, and the inner begin and end calls of clear,
 * clearUnits, clearGroups and insert nest inside it, so the delete and the insert commit or roll
 * back together. Booleans are bound as 1 or 0.
 */
package com.jalberix.wialon.local.session;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MonitoringDao_Impl extends MonitoringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMonitoringEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearUnits;

  private final SharedSQLiteStatement __preparedStmtOfClearGroups;

  public MonitoringDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitoringEntity = new EntityInsertionAdapter<MonitoringEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key for entities not yet
        // saved, while a nonzero id hits that row and OR REPLACE overwrites it, e.g. id 7 replaces
        // row 7.
        return "INSERT OR REPLACE INTO `monitoring`(`id`,`unit_id`,`group_id`,`is_hosting`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitoringEntity value) {
        // Parameters are 1-based and follow the column list: id, unit_id, group_id, is_hosting.
        stmt.bindLong(1, value.getId());
        // Missing ids become SQL NULL, which the IS NULL and IS NOT NULL filters use to tell
        // units-tab rows from groups-tab rows.
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUnitId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGroupId());
        }
        final int _tmp;
        _tmp = value.isHosting() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    // Each shared statement is compiled once, then handed out by acquire() and taken back by
    // release() in the methods below.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM monitoring";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnits = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM monitoring WHERE group_id IS NULL AND is_hosting = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM monitoring WHERE group_id IS NOT NULL AND is_hosting = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<MonitoringEntity> entities) {
    // All entities go in one transaction, so a failure part-way inserts none of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitoringEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void initSession(final List<MonitoringEntity> entities) {
    __db.beginTransaction();
    try {
      // Runs clear then insert from MonitoringDao; their own transactions nest inside this one,
      // and if either throws, endTransaction rolls back the deleted rows too.
      super.initSession(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIds(final List<MonitoringEntity> entities, final boolean isHosting,
      final boolean isUnits) {
    __db.beginTransaction();
    try {
      super.updateIds(entities,isHosting,isUnits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // Acquired before the transaction and released after endTransaction in finally, so the cached
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearUnits(final boolean isHosting) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnits.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isHosting ? 1 : 0;
      // The only parameter is the hosting flag, 1 for true and 0 for false.
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnits.release(_stmt);
    }
  }

  @Override
  public void clearGroups(final boolean isHosting) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroups.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isHosting ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGroups.release(_stmt);
    }
  }

  @Override
  public List<Long> getGroupsIds(final boolean isHosting) {
    final String _sql = "SELECT DISTINCT group_id FROM monitoring WHERE group_id IS NOT NULL AND is_hosting = ?";
    return __queryIds(_sql, isHosting);
  }

  @Override
  public List<Long> getUnitsTabIds(final boolean isHosting) {
    final String _sql = "SELECT DISTINCT unit_id FROM monitoring WHERE group_id IS NULL AND unit_id IS NOT NULL AND is_hosting = ?";
    return __queryIds(_sql, isHosting);
  }

  @Override
  public List<Long> getGroupsTabIds(final boolean isHosting) {
    final String _sql = "SELECT DISTINCT unit_id FROM monitoring WHERE group_id IS NOT NULL AND unit_id IS NOT NULL AND is_hosting = ?";
    return __queryIds(_sql, isHosting);
  }

  /**
   * Binds the hosting flag as the single parameter and reads column 0 of each row into a list
   * sized from the cursor count. DISTINCT in the callers' SQL removes repeats, e.g. unit 5 stored
   * in groups 2 and 3 comes back once from getGroupsTabIds.
   */
  private List<Long> __queryIds(final String _sql, final boolean isHosting) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are freed in finally, so the cursor closes and the pooled query is released even if
      // reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
