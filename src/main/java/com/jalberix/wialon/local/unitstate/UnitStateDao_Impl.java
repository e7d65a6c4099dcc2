/*
 * Implements the unit-state data access on a Room database. Writes go through one insertion
 * adapter that binds an entity's eighteen properties to an INSERT OR REPLACE statement. Both reads
 * run a SELECT on trips and rebuild each cursor row into a UnitStateEntity, field by field.
 * Because unitId is the table's primary key, the table holds at most one state per unit. Nullable
 * properties travel as SQL NULL in both directions, and the Boolean ignition is stored as the
 * integer 1 or 0.
 */
package com.jalberix.wialon.local.unitstate;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UnitStateDao_Impl extends UnitStateDao {
  /**
   * Every query and transaction of this object runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insertStates call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnitStateEntity;

  /**
   * Needs the database that owns the trips table; building the object runs no SQL.
   */
  public UnitStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // For each entity in the list, the adapter calls bind and then executes the statement that
    // createQuery describes.
    this.__insertionAdapterOfUnitStateEntity = new EntityInsertionAdapter<UnitStateEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind: unitId is 1, fromTime
        // 2, and so on up to altitude at 18. Adding or moving a column means renumbering the bind
        // calls. OR REPLACE removes any existing row with the same unitId before the insert, so a
        // null property overwrites the previously stored value with NULL instead of keeping it.
        return "INSERT OR REPLACE INTO `trips`(`unitId`,`fromTime`,`fromY`,`fromX`,`toTime`,`toY`,`toX`,`state`,`ignition`,`maxSpeed`,`currSpeed`,`avgSpeed`,`avgSpeedWithMetrics`,`distance`,`distanceWithMetrics`,`odometer`,`course`,`altitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitStateEntity value) {
        // unitId is a non-null key, so it is bound directly with no null check.
        stmt.bindLong(1, value.getUnitId());
        // Each nullable property binds SQL NULL when it is absent and otherwise its value, using
        // the bind call for its type: Long and Int as integers, Double coordinates as reals,
        // String as text.
        if (value.getFromTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFromTime());
        }
        if (value.getFromY() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getFromY());
        }
        if (value.getFromX() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getFromX());
        }
        if (value.getToTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getToTime());
        }
        if (value.getToY() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getToY());
        }
        if (value.getToX() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getToX());
        }
        // state is an Int, and bindLong widens it to a long without loss.
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getState());
        }
        final Integer _tmpIgnition;
        // SQLite has no boolean type. true becomes 1 and false becomes 0, while null stays NULL,
        // so an unknown ignition stays distinct from off.
        _tmpIgnition = value.getIgnition() == null ? null : (value.getIgnition() ? 1 : 0);
        if (_tmpIgnition == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpIgnition);
        }
        if (value.getMaxSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMaxSpeed());
        }
        if (value.getCurrSpeed() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCurrSpeed());
        }
        if (value.getAvgSpeed() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAvgSpeed());
        }
        // The WithMetrics values are text and are stored exactly as given.
        if (value.getAvgSpeedWithMetrics() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvgSpeedWithMetrics());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDistance());
        }
        if (value.getDistanceWithMetrics() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDistanceWithMetrics());
        }
        if (value.getOdometer() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getOdometer());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCourse());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAltitude());
        }
      }
    };
  }

  @Override
  public void insertStates(final List<UnitStateEntity> states) {
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written, so a batch is stored
    // completely or not at all.
    __db.beginTransaction();
    try {
      // An empty list runs no inserts and commits an empty transaction.
      __insertionAdapterOfUnitStateEntity.insert(states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnitStateEntity getState(final long unitId) {
    // unitId is the primary key, so at most one row can match.
    final String _sql = "SELECT * FROM trips WHERE unitId = ?";
    // Takes a pooled query sized for one argument. It has to be released afterwards, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, not by position, so the column order of SELECT * does not
      // matter. A column missing from the table makes this throw before any row is read.
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("fromTime");
      final int _cursorIndexOfFromY = _cursor.getColumnIndexOrThrow("fromY");
      final int _cursorIndexOfFromX = _cursor.getColumnIndexOrThrow("fromX");
      final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("toTime");
      final int _cursorIndexOfToY = _cursor.getColumnIndexOrThrow("toY");
      final int _cursorIndexOfToX = _cursor.getColumnIndexOrThrow("toX");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIgnition = _cursor.getColumnIndexOrThrow("ignition");
      final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
      final int _cursorIndexOfCurrSpeed = _cursor.getColumnIndexOrThrow("currSpeed");
      final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
      final int _cursorIndexOfAvgSpeedWithMetrics = _cursor.getColumnIndexOrThrow("avgSpeedWithMetrics");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfDistanceWithMetrics = _cursor.getColumnIndexOrThrow("distanceWithMetrics");
      final int _cursorIndexOfOdometer = _cursor.getColumnIndexOrThrow("odometer");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final UnitStateEntity _result;
      // When the unit has no stored state the cursor is empty, and the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpUnitId;
        // Read with no null check because the key column holds a value in every row.
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final Long _tmpFromTime;
        // Each nullable column is checked with isNull first, because the primitive getters cannot
        // return null. This keeps a missing value from turning into a number.
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmpFromTime = null;
        } else {
          _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        }
        final Double _tmpFromY;
        if (_cursor.isNull(_cursorIndexOfFromY)) {
          _tmpFromY = null;
        } else {
          _tmpFromY = _cursor.getDouble(_cursorIndexOfFromY);
        }
        final Double _tmpFromX;
        if (_cursor.isNull(_cursorIndexOfFromX)) {
          _tmpFromX = null;
        } else {
          _tmpFromX = _cursor.getDouble(_cursorIndexOfFromX);
        }
        final Long _tmpToTime;
        if (_cursor.isNull(_cursorIndexOfToTime)) {
          _tmpToTime = null;
        } else {
          _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        }
        final Double _tmpToY;
        if (_cursor.isNull(_cursorIndexOfToY)) {
          _tmpToY = null;
        } else {
          _tmpToY = _cursor.getDouble(_cursorIndexOfToY);
        }
        final Double _tmpToX;
        if (_cursor.isNull(_cursorIndexOfToX)) {
          _tmpToX = null;
        } else {
          _tmpToX = _cursor.getDouble(_cursorIndexOfToX);
        }
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          // Integer columns are read back with getInt to match the entity's Int properties.
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        final Boolean _tmpIgnition;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnition)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnition);
        }
        // Reverses the binding: NULL gives null, 0 gives false and any other integer gives true,
        // so a stored 1 reads as true.
        _tmpIgnition = _tmp == null ? null : _tmp != 0;
        final Integer _tmpMaxSpeed;
        if (_cursor.isNull(_cursorIndexOfMaxSpeed)) {
          _tmpMaxSpeed = null;
        } else {
          _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        }
        final Integer _tmpCurrSpeed;
        if (_cursor.isNull(_cursorIndexOfCurrSpeed)) {
          _tmpCurrSpeed = null;
        } else {
          _tmpCurrSpeed = _cursor.getInt(_cursorIndexOfCurrSpeed);
        }
        final Integer _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        }
        final String _tmpAvgSpeedWithMetrics;
        // The text columns go straight into nullable String properties with no isNull branch.
        _tmpAvgSpeedWithMetrics = _cursor.getString(_cursorIndexOfAvgSpeedWithMetrics);
        final Integer _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        }
        final String _tmpDistanceWithMetrics;
        _tmpDistanceWithMetrics = _cursor.getString(_cursorIndexOfDistanceWithMetrics);
        final Integer _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getInt(_cursorIndexOfOdometer);
        }
        final Integer _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
        }
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        // The arguments follow the constructor's parameter order, which is also the column order
        // of the insert statement.
        _result = new UnitStateEntity(_tmpUnitId,_tmpFromTime,_tmpFromY,_tmpFromX,_tmpToTime,_tmpToY,_tmpToX,_tmpState,_tmpIgnition,_tmpMaxSpeed,_tmpCurrSpeed,_tmpAvgSpeed,_tmpAvgSpeedWithMetrics,_tmpDistance,_tmpDistanceWithMetrics,_tmpOdometer,_tmpCourse,_tmpAltitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally. They therefore run
      // after a row is returned, after the null return, and after a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnitStateEntity> getStates() {
    // Returns every stored unit state. The SQL has no ORDER BY, so the row order is not fixed by
    // the query.
    final String _sql = "SELECT * FROM trips";
    // A query with no arguments. It still comes from the pool and must be released below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("fromTime");
      final int _cursorIndexOfFromY = _cursor.getColumnIndexOrThrow("fromY");
      final int _cursorIndexOfFromX = _cursor.getColumnIndexOrThrow("fromX");
      final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("toTime");
      final int _cursorIndexOfToY = _cursor.getColumnIndexOrThrow("toY");
      final int _cursorIndexOfToX = _cursor.getColumnIndexOrThrow("toX");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIgnition = _cursor.getColumnIndexOrThrow("ignition");
      final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
      final int _cursorIndexOfCurrSpeed = _cursor.getColumnIndexOrThrow("currSpeed");
      final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
      final int _cursorIndexOfAvgSpeedWithMetrics = _cursor.getColumnIndexOrThrow("avgSpeedWithMetrics");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfDistanceWithMetrics = _cursor.getColumnIndexOrThrow("distanceWithMetrics");
      final int _cursorIndexOfOdometer = _cursor.getColumnIndexOrThrow("odometer");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      // Sized to the row count so the list does not grow while it fills. An empty table gives an
      // empty list, not null.
      final List<UnitStateEntity> _result = new ArrayList<UnitStateEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, the first row
      // included.
      while(_cursor.moveToNext()) {
        final UnitStateEntity _item;
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final Long _tmpFromTime;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmpFromTime = null;
        } else {
          _tmpFromTime = _cursor.getLong(_cursorIndexOfFromTime);
        }
        final Double _tmpFromY;
        if (_cursor.isNull(_cursorIndexOfFromY)) {
          _tmpFromY = null;
        } else {
          _tmpFromY = _cursor.getDouble(_cursorIndexOfFromY);
        }
        final Double _tmpFromX;
        if (_cursor.isNull(_cursorIndexOfFromX)) {
          _tmpFromX = null;
        } else {
          _tmpFromX = _cursor.getDouble(_cursorIndexOfFromX);
        }
        final Long _tmpToTime;
        if (_cursor.isNull(_cursorIndexOfToTime)) {
          _tmpToTime = null;
        } else {
          _tmpToTime = _cursor.getLong(_cursorIndexOfToTime);
        }
        final Double _tmpToY;
        if (_cursor.isNull(_cursorIndexOfToY)) {
          _tmpToY = null;
        } else {
          _tmpToY = _cursor.getDouble(_cursorIndexOfToY);
        }
        final Double _tmpToX;
        if (_cursor.isNull(_cursorIndexOfToX)) {
          _tmpToX = null;
        } else {
          _tmpToX = _cursor.getDouble(_cursorIndexOfToX);
        }
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        final Boolean _tmpIgnition;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnition)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnition);
        }
        // Same mapping as in getState: 0 reads as false, any nonzero value as true, NULL as null.
        _tmpIgnition = _tmp == null ? null : _tmp != 0;
        final Integer _tmpMaxSpeed;
        if (_cursor.isNull(_cursorIndexOfMaxSpeed)) {
          _tmpMaxSpeed = null;
        } else {
          _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        }
        final Integer _tmpCurrSpeed;
        if (_cursor.isNull(_cursorIndexOfCurrSpeed)) {
          _tmpCurrSpeed = null;
        } else {
          _tmpCurrSpeed = _cursor.getInt(_cursorIndexOfCurrSpeed);
        }
        final Integer _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        }
        final String _tmpAvgSpeedWithMetrics;
        _tmpAvgSpeedWithMetrics = _cursor.getString(_cursorIndexOfAvgSpeedWithMetrics);
        final Integer _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        }
        final String _tmpDistanceWithMetrics;
        _tmpDistanceWithMetrics = _cursor.getString(_cursorIndexOfDistanceWithMetrics);
        final Integer _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getInt(_cursorIndexOfOdometer);
        }
        final Integer _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
        }
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        // A new entity is built for each row and added in cursor order.
        _item = new UnitStateEntity(_tmpUnitId,_tmpFromTime,_tmpFromY,_tmpFromX,_tmpToTime,_tmpToY,_tmpToX,_tmpState,_tmpIgnition,_tmpMaxSpeed,_tmpCurrSpeed,_tmpAvgSpeed,_tmpAvgSpeedWithMetrics,_tmpDistance,_tmpDistanceWithMetrics,_tmpOdometer,_tmpCourse,_tmpAltitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, so the pooled query goes back to the pool either way.
      _cursor.close();
      _statement.release();
    }
  }
}
