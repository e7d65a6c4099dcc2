/*
 * Implements CommandDao with Room for a commands table keyed by unit: batch insert, update through
 * the parent class, per-unit clear, per-unit read, and delete by a list of unit ids. Each write
 * runs between beginTransaction and endTransaction and marks success only after its statement
 * finishes, so an exception rolls the write back.
 */
package com.jalberix.wialon.local.command;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CommandDao_Impl extends CommandDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCommandEntity;
  private final SharedSQLiteStatement __preparedStmtOfClearCommands;
  public CommandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id was never set does
        // not insert a literal 0 key. OR ABORT makes a conflicting row raise an error instead of
        // replacing the existing one.
        return "INSERT OR ABORT INTO `commands`(`id`,`unit_id`,`name`,`command_type`,`params`,`access_level`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUnitId());
        // Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCommandType());
        }
        if (value.getParams() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParams());
        }
        stmt.bindLong(6, value.getAccessLevel());
      }
    };
    this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM commands WHERE unit_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCommands(final List<CommandEntity> commandEntities) {
    __db.beginTransaction();
    try {
      // If any row hits a conflict the insert throws and setTransactionSuccessful is skipped.
      // endTransaction then rolls back the whole list, so it is stored all or nothing.
      __insertionAdapterOfCommandEntity.insert(commandEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCommands(final long unitId, final List<CommandEntity> commandEntities) {
    __db.beginTransaction();
    try {
      // Whatever the parent's updateCommands does runs inside this one transaction, so its steps
      // commit together or, on an exception, not at all.
      super.updateCommands(unitId, commandEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCommands(final long unitId) {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it is returned for reuse even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, unitId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCommands.release(_stmt);
    }
  }

  @Override
  public List<CommandEntity> getCommands(final long unitId) {
    final String _sql = "SELECT * FROM commands WHERE unit_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once before the loop. getColumnIndexOrThrow fails if the
      // result lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unit_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("command_type");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      final int _cursorIndexOfAccessLevel = _cursor.getColumnIndexOrThrow("access_level");
      // The list is sized from the row count. With no matching rows the loop never runs and an
      // empty list is returned.
      final List<CommandEntity> _result = new ArrayList<CommandEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCommandType;
        _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
        final String _tmpParams;
        _tmpParams = _cursor.getString(_cursorIndexOfParams);
        final long _tmpAccessLevel;
        _tmpAccessLevel = _cursor.getLong(_cursorIndexOfAccessLevel);
        final CommandEntity _item;
        // The constructor takes name, type, params and access level. Id and unit id are then
        // filled in through setters.
        _item = new CommandEntity(_tmpName,_tmpCommandType,_tmpParams,_tmpAccessLevel);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCommands(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on unit_id, so each value in ids removes every command row of that unit. For ids [7,
    // 9] the SQL becomes "DELETE FROM commands WHERE unit_id IN (?,?)".
    _stringBuilder.append("DELETE FROM commands WHERE unit_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds SQL NULL, which never compares equal inside IN, so it removes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
