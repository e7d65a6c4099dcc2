/*
 * Stores and reads units, groups, last positions, commands and sensors in a Room-backed SQLite
 * database for the abstract ItemDao. The constructor builds one insertion or update adapter per
 * entity type and one shared statement per fixed DELETE, all tied to the same database handle.
 * Each write runs inside its own transaction, and the superclass's composite methods are wrapped
 * the same way so that their steps commit or roll back together. Each read acquires a pooled
 * query, maps cursor rows into entities, and then closes the cursor and returns the query to the
 * pool.
 */
package com.jalberix.wialon.local.item;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalberix.wialon.data.model.item.UnitPropertyData;
import com.jalberix.wialon.local.command.CommandEntity;
import com.jalberix.wialon.local.composite.FullUnitWithGroup;
import com.jalberix.wialon.local.composite.UnitWithPosition;
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter;
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter;
import com.jalberix.wialon.local.sensor.SensorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields below are declared with raw types, so every insert, handle and handleMultiple
 * call on them is an unchecked call; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class ItemDao_Impl extends ItemDao {
  /**
   * The single database handle shared by every adapter, statement, transaction and query in this
   * class; every transaction begun on it is ended on it in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole UnitEntity rows with INSERT OR REPLACE; it is only used inside insertUnits, which
   * puts a batch under one transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnitEntity;

  private final EntityInsertionAdapter __insertionAdapterOfGroupEntity;

  private final EntityInsertionAdapter __insertionAdapterOfPositionEntity;

  /**
   * The one insertion adapter that aborts on conflict instead of replacing, so a duplicate command
   * id makes the insert throw rather than overwrite.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCommandEntity;

  private final EntityInsertionAdapter __insertionAdapterOfSensorEntity;

  /**
   * Updates an existing unit matched by its primary key; a unit whose id matches no row changes
   * nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUnitEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPositionEntity;

  /**
   * The statements from here to the end of the field list each hold one fixed DELETE. They are
   * reused between calls and must be released after each use so that the next caller can take the
   * cached compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearGroups;

  private final SharedSQLiteStatement __preparedStmtOfClearUnits;

  private final SharedSQLiteStatement __preparedStmtOfClearPositions;

  private final SharedSQLiteStatement __preparedStmtOfClearCommands;

  /**
   * The only statements among these shared ones that take a parameter are this one and the
   * per-unit command and sensor deletes; the others wipe a whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPosition;

  private final SharedSQLiteStatement __preparedStmtOfClearUnitCommands;

  private final SharedSQLiteStatement __preparedStmtOfClearSensors;

  private final SharedSQLiteStatement __preparedStmtOfClearAllSensors;

  private final SharedSQLiteStatement __preparedStmtOfClearStates;

  /**
   * Only SQL text and bind routines are set up here. The library compiles each statement when it
   * is first acquired, not during construction, so building the DAO does not touch the database.
   */
  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps a UnitEntity onto the thirteen placeholders in the same order as the column list.
    // Moving a column in the SQL without moving its bind index would write values into the wrong
    // columns.
    this.__insertionAdapterOfUnitEntity = new EntityInsertionAdapter<UnitEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a unit whose id already exists delete the old row and insert the new
        // one. Repeated syncs of the same unit therefore overwrite rather than fail.
        return "INSERT OR REPLACE INTO `units`(`id`,`uid`,`name`,`hardware`,`firstPhoneNumber`,`secondPhoneNumber`,`iconUrl`,`changeIconCounter`,`userAccessLevel`,`measureSystem`,`property`,`mileageCounter`,`engineHoursCounter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitEntity value) {
        // The id is a primitive and is bound as is. Every other column is boxed or a String, so it
        // goes through a null check and becomes SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHardware());
        }
        if (value.getFirstPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstPhoneNumber());
        }
        if (value.getSecondPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondPhoneNumber());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getChangeIconCounter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChangeIconCounter());
        }
        if (value.getUserAccessLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserAccessLevel());
        }
        if (value.getMeasureSystem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMeasureSystem());
        }
        final String _tmp;
        // The property object is stored as text. Whatever string the converter returns goes into
        // column 11, and a null result is stored as NULL rather than as an empty string.
        _tmp = UnitPropertyToStringConverter.convert(value.getProperty());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getMileageCounter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMileageCounter());
        }
        if (value.getEngineHoursCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEngineHoursCounter());
        }
      }
    };
    // Group rows are also replaced on conflict, keyed by g_id. The prefixed column names keep them
    // distinct from unit columns when both tables are selected together in getGroupedUnits.
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `groups`(`g_id`,`g_name`,`g_icon_url`,`unit_ids`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        final String _tmp;
        // The list of unit ids is flattened into one text column. getGroupedUnits and getGroups
        // turn it back into a list with the same converter when they read the row.
        _tmp = IdsListToStringConverter.convert(value.getUnitIds());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    // The position update adapter matches rows by unitId, so unitId is the position primary key.
    // Each unit therefore holds at most one stored position, and inserting a new one replaces the
    // previous one.
    this.__insertionAdapterOfPositionEntity = new EntityInsertionAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `positions`(`unitId`,`latitude`,`longitude`,`altitude`,`speed`,`course`,`satellitesCount`,`time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionEntity value) {
        // All eight position fields are primitives, so nothing here binds NULL. A stored position
        // row never has NULL columns unless it was written by other SQL.
        stmt.bindLong(1, value.getUnitId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getCourse());
        stmt.bindLong(7, value.getSatellitesCount());
        stmt.bindLong(8, value.getTime());
      }
    };
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // id 0 gets the next free id, while id 42 is inserted as 42 and aborts the whole statement
        // if 42 already exists.
        return "INSERT OR ABORT INTO `commands`(`id`,`unit_id`,`name`,`command_type`,`params`,`access_level`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandEntity value) {
        // Binding 0 here is how a new, unsaved command is inserted, because the nullif in the SQL
        // makes SQLite choose the id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUnitId());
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
        // The access level is a primitive and is always bound as a number, never NULL.
        stmt.bindLong(6, value.getAccessLevel());
      }
    };
    this.__insertionAdapterOfSensorEntity = new EntityInsertionAdapter<SensorEntity>(__db) {
      @Override
      public String createQuery() {
        // Sensors combine replace-on-conflict with the same nullif rule. An id of 0 always creates
        // a new row with a new id, while a nonzero id that matches an existing row replaces that
        // row.
        return "INSERT OR REPLACE INTO `sensors`(`id`,`unitId`,`sensorId`,`name`,`type`,`description`,`metrics`,`sensorFlags`,`parameter`,`configuration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorEntity value) {
        // A sensor read back by getSensors carries its real id, so writing it again through this
        // adapter replaces that row instead of adding a duplicate.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUnitId());
        stmt.bindLong(3, value.getSensorId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getMetrics() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMetrics());
        }
        if (value.getSensorFlags() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSensorFlags());
        }
        if (value.getParameter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getParameter());
        }
        if (value.getConfiguration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConfiguration());
        }
      }
    };
    this.__updateAdapterOfUnitEntity = new EntityDeletionOrUpdateAdapter<UnitEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is set from the entity. The trailing WHERE matches on the
        // entity's own id, so the id column is rewritten with the value it already has.
        return "UPDATE OR ABORT `units` SET `id` = ?,`uid` = ?,`name` = ?,`hardware` = ?,`firstPhoneNumber` = ?,`secondPhoneNumber` = ?,`iconUrl` = ?,`changeIconCounter` = ?,`userAccessLevel` = ?,`measureSystem` = ?,`property` = ?,`mileageCounter` = ?,`engineHoursCounter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHardware());
        }
        if (value.getFirstPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstPhoneNumber());
        }
        if (value.getSecondPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondPhoneNumber());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getChangeIconCounter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChangeIconCounter());
        }
        if (value.getUserAccessLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserAccessLevel());
        }
        if (value.getMeasureSystem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMeasureSystem());
        }
        final String _tmp;
        _tmp = UnitPropertyToStringConverter.convert(value.getProperty());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getMileageCounter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMileageCounter());
        }
        if (value.getEngineHoursCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEngineHoursCounter());
        }
        // The fourteenth placeholder is the WHERE key, which is the same id bound at index 1.
        // Taking both from one object is what ties the SET values to the row being updated.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__updateAdapterOfPositionEntity = new EntityDeletionOrUpdateAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        // Position updates are keyed by unitId. If no position row exists for a unit, this update
        // changes nothing, and a new row needs insertPosition instead.
        return "UPDATE OR ABORT `positions` SET `unitId` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`speed` = ?,`course` = ?,`satellitesCount` = ?,`time` = ? WHERE `unitId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getCourse());
        stmt.bindLong(7, value.getSatellitesCount());
        stmt.bindLong(8, value.getTime());
        // The ninth placeholder repeats the unitId from index 1 as the WHERE key, so the updated
        // row is always the one for the unit that owns the position.
        stmt.bindLong(9, value.getUnitId());
      }
    };
    this.__preparedStmtOfClearGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The unfiltered table wipes have no placeholders, so a release followed by the next
        // acquire can reuse the compiled statement without rebinding anything.
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnits = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM units";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM positions";
        return _query;
      }
    };
    this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM commands";
        return _query;
      }
    };
    this.__preparedStmtOfClearPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound with the unit id in clearPosition, so only that unit's
        // stored position is deleted.
        final String _query = "DELETE FROM positions WHERE unitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnitCommands = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This filter uses the snake_case unit_id column of commands, unlike the camelCase unitId
        // used by positions and sensors.
        final String _query = "DELETE FROM commands WHERE unit_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSensors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sensors WHERE unitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllSensors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sensors ";
        return _query;
      }
    };
    this.__preparedStmtOfClearStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement targets a table named trips, which no other method in this class reads or
        // writes.
        final String _query = "DELETE FROM trips ";
        return _query;
      }
    };
  }

  /**
   * The whole batch is one transaction. If any row fails, endTransaction runs without the success
   * mark, so none of the batch is kept; an empty list commits a transaction that changed nothing.
   */
  @Override
  public void insertUnits(List<UnitEntity> units) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitEntity.insert(units);
      // The success mark is reached only if the insert returned normally, and endTransaction then
      // commits. An exception skips the mark, so endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroups(List<GroupEntity> groups) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupEntity.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This is the single-row form of insertPositions and uses the same replace-on-conflict adapter,
   * so a unit's previous position is overwritten.
   */
  @Override
  public void insertPosition(PositionEntity position) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPositions(List<PositionEntity> positions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Because the command adapter aborts on conflict, one duplicate id in the list throws here and
   * rolls back every command inserted earlier in the same call.
   */
  @Override
  public void insertCommands(List<CommandEntity> commands) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommandEntity.insert(commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSensors(List<SensorEntity> sensors) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSensorEntity.insert(sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The affected-row count returned by the adapter is dropped, so callers cannot tell a real
   * update from one that matched no unit.
   */
  @Override
  public void updateUnits(UnitEntity unit) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUnitEntity.handle(unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each position is updated by its own unitId within one transaction. Positions whose unit has no
   * stored row are skipped, and the rest are still applied.
   */
  @Override
  public void updatePositions(List<PositionEntity> positions) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPositionEntity.handleMultiple(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The superclass body runs inside this transaction. If it calls other write methods of this
   * class, their own begin and end calls nest inside it, and a failure at any depth rolls back the
   * whole save.
   */
  @Override
  public void saveUnits(List<UnitWithPosition> units) {
    __db.beginTransaction();
    try {
      // Keeping the super call between begin and the success mark is what makes every step of the
      // superclass work atomic. Moving the call outside the try would let partial work commit.
      super.saveUnits(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever the superclass removes for these ids is committed only if every step succeeds, and
   * one exception undoes all of it.
   */
  @Override
  public void removeUnits(List<Long> unitIds) {
    __db.beginTransaction();
    try {
      super.removeUnits(unitIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Group removal and unit removal share one transaction, so the database never keeps one list
   * removed without the other.
   */
  @Override
  public void removeGroups(List<Long> groupIds, List<Long> unitIds) {
    __db.beginTransaction();
    try {
      super.removeGroups(groupIds,unitIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This list overload wraps the superclass in a transaction, while the single-entity updateUnits
   * above only runs the update adapter.
   */
  @Override
  public void updateUnits(List<UnitWithPosition> units) {
    __db.beginTransaction();
    try {
      super.updateUnits(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All group changes made by the superclass for this list commit together or not at all.
   */
  @Override
  public void updateGroups(List<GroupEntity> groups) {
    __db.beginTransaction();
    try {
      super.updateGroups(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The unit id and position are passed unchanged to the superclass, and its work is atomic
   * because of this transaction.
   */
  @Override
  public void updatePosition(long unitId, PositionEntity position) {
    __db.beginTransaction();
    try {
      super.updatePosition(unitId,position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The superclass's sensor changes for this unit form one unit of work. A failure part way leaves
   * the sensors exactly as they were before the call.
   */
  @Override
  public void updateSensors(long unitId, List<SensorEntity> sensors) {
    __db.beginTransaction();
    try {
      super.updateSensors(unitId,sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saving the new units and removing the listed ids happen in a single transaction, so a reader
   * never sees the removals without the saves.
   */
  @Override
  public void updateSessionUnits(List<UnitWithPosition> units, List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionUnits(units,removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as updateSessionUnits, applied to groups and the group ids to remove.
   */
  @Override
  public void updateSessionGroups(List<GroupEntity> groups, List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionGroups(groups,removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Everything the superclass does with positions, sensors, the raw query and commands
   * commits or rolls back together. If any step throws, setTransactionSuccessful is skipped and
   * endTransaction undoes all of the earlier steps.
   */
  @Override
  public void updatedItemFields(List<PositionEntity> positions, List<SensorEntity> sensors,
      SupportSQLiteQuery query, Set<Long> commandUnitIds, List<CommandEntity> commandEntities) {
    __db.beginTransaction();
    try {
      super.updatedItemFields(positions,sensors,query,commandUnitIds,commandEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released only after it has ended.
   * Releasing it earlier would let another caller rebind the same compiled statement while this
   * one is still running.
   */
  @Override
  public void clearGroups() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroups.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but the value is ignored, so
      // clearing an already empty table behaves the same as clearing a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after endTransaction, so the shared statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfClearGroups.release(_stmt);
    }
  }

  @Override
  public void clearUnits() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnits.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnits.release(_stmt);
    }
  }

  @Override
  public void clearPositions() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPositions.release(_stmt);
    }
  }

  @Override
  public void clearCommands() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCommands.release(_stmt);
    }
  }

  /**
   * Deletes the stored position of one unit only; with at most one position per unit, this removes
   * zero or one row.
   */
  @Override
  public void clearPosition(long unitId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPosition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter indexes are 1-based in SQLite, so the unit id goes to index 1, matching the
      // single placeholder in the SQL.
      _stmt.bindLong(_argIndex, unitId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPosition.release(_stmt);
    }
  }

  /**
   * This overload uses its own shared statement, separate from the one for clearCommands(),
   * because the SQL differs and each shared statement caches exactly one query.
   */
  @Override
  public void clearCommands(long unitId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnitCommands.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The unit id is bound to the unit_id filter, so commands of other units stay in place.
      _stmt.bindLong(_argIndex, unitId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnitCommands.release(_stmt);
    }
  }

  /**
   * Removes every sensor row of one unit. The sensor ids of other units are untouched.
   */
  @Override
  public void clearSensors(long unitId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSensors.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, unitId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSensors.release(_stmt);
    }
  }

  /**
   * The no-argument form wipes the whole sensors table through its own shared statement.
   */
  @Override
  public void clearSensors() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllSensors.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllSensors.release(_stmt);
    }
  }

  /**
   * Empties the trips table completely within one transaction, using the same acquire, execute and
   * release sequence as the other clears.
   */
  @Override
  public void clearStates() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStates.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStates.release(_stmt);
    }
  }

  /**
   * Returns one entry per monitoring row that links a unit to a group, with the unit's position
   * where one exists. A unit linked to two groups therefore appears twice, once under each group.
   */
  @Override
  public List<FullUnitWithGroup> getGroupedUnits(boolean isHosting) {
    // The inner joins drop units that have no monitoring row or whose group_id matches no group.
    // The LEFT OUTER JOIN keeps units that have no stored position, and rows are sorted by group
    // name and then unit name.
    final String _sql = "SELECT units.*, groups.*, positions.* FROM units JOIN monitoring ON units.id = monitoring.unit_id JOIN groups ON monitoring.group_id = groups.g_id LEFT OUTER JOIN positions ON positions.unitId = units.id WHERE is_hosting = ? ORDER BY groups.g_name, units.name";
    // The query object comes from a shared pool sized for one argument, and the finally block
    // returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // SQLite has no boolean type, so the flag is compared as an integer: true becomes 1 and false
    // becomes 0.
    _tmp = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Nothing runs in a transaction here, so the read sees whatever was committed when the query
    // executes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once before the loop and reused for every row. A column
      // missing from the result makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHardware = _cursor.getColumnIndexOrThrow("hardware");
      final int _cursorIndexOfFirstPhoneNumber = _cursor.getColumnIndexOrThrow("firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = _cursor.getColumnIndexOrThrow("secondPhoneNumber");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfChangeIconCounter = _cursor.getColumnIndexOrThrow("changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = _cursor.getColumnIndexOrThrow("userAccessLevel");
      final int _cursorIndexOfMeasureSystem = _cursor.getColumnIndexOrThrow("measureSystem");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfMileageCounter = _cursor.getColumnIndexOrThrow("mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = _cursor.getColumnIndexOrThrow("engineHoursCounter");
      // Group columns are found by their g_ prefixed names. Unprefixed names would collide with
      // the unit's id and name columns in the same result set.
      final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("g_id");
      final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("g_name");
      final int _cursorIndexOfIconUrl_1 = _cursor.getColumnIndexOrThrow("g_icon_url");
      final int _cursorIndexOfUnitIds = _cursor.getColumnIndexOrThrow("unit_ids");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfSatellitesCount = _cursor.getColumnIndexOrThrow("satellitesCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      // The list is presized to the row count, which avoids resizing while the rows are added.
      final List<FullUnitWithGroup> _result = new ArrayList<FullUnitWithGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnitEntity _tmpUnit;
        // A unit object is built unless every unit column is NULL. A single non-null column, even
        // only the name, is enough to create the entity.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHardware) && _cursor.isNull(_cursorIndexOfFirstPhoneNumber) && _cursor.isNull(_cursorIndexOfSecondPhoneNumber) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfChangeIconCounter) && _cursor.isNull(_cursorIndexOfUserAccessLevel) && _cursor.isNull(_cursorIndexOfMeasureSystem) && _cursor.isNull(_cursorIndexOfProperty) && _cursor.isNull(_cursorIndexOfMileageCounter) && _cursor.isNull(_cursorIndexOfEngineHoursCounter))) {
          final long _tmpId;
          // The id is read as a primitive, so a NULL id next to other non-null columns would be
          // read as 0 rather than as null.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUid;
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Long _tmpHardware;
          // Nullable numeric columns go through isNull first, because reading a NULL with getLong
          // or getInt would give 0 instead of null.
          if (_cursor.isNull(_cursorIndexOfHardware)) {
            _tmpHardware = null;
          } else {
            _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
          }
          final String _tmpFirstPhoneNumber;
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
          final String _tmpSecondPhoneNumber;
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
          final String _tmpIconUrl;
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          final Integer _tmpChangeIconCounter;
          if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
            _tmpChangeIconCounter = null;
          } else {
            _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
          }
          final Long _tmpUserAccessLevel;
          if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
            _tmpUserAccessLevel = null;
          } else {
            _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
          }
          final Integer _tmpMeasureSystem;
          if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
            _tmpMeasureSystem = null;
          } else {
            _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
          }
          final UnitPropertyData _tmpProperty;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
          // The stored text is turned back into the property object by the same converter that
          // wrote it, so both directions must stay in agreement.
          _tmpProperty = UnitPropertyToStringConverter.convert(_tmp_1);
          final Long _tmpMileageCounter;
          if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
            _tmpMileageCounter = null;
          } else {
            _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
          }
          final Long _tmpEngineHoursCounter;
          if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
            _tmpEngineHoursCounter = null;
          } else {
            _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
          }
          _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter);
        }  else  {
          _tmpUnit = null;
        }
        final GroupEntity _tmpGroup;
        // With the inner join on groups the group columns are normally present. The all-null check
        // still yields a null group instead of a group built from NULLs.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIconUrl_1) && _cursor.isNull(_cursorIndexOfUnitIds))) {
          final long _tmpId_1;
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          final String _tmpIconUrl_1;
          _tmpIconUrl_1 = _cursor.getString(_cursorIndexOfIconUrl_1);
          final List<Long> _tmpUnitIds;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfUnitIds);
          // Rebuilds the group's member id list from the text column written by the group
          // insertion adapter.
          _tmpUnitIds = IdsListToStringConverter.convert(_tmp_2);
          _tmpGroup = new GroupEntity(_tmpId_1,_tmpName_1,_tmpIconUrl_1,_tmpUnitIds);
        }  else  {
          _tmpGroup = null;
        }
        final PositionEntity _tmpPosition;
        // For a unit with no position row, the outer join fills all eight position columns with
        // NULL, this check fails, and the entry's position is null. Example: a unit that has never
        // reported still appears, with a null position.
        if (! (_cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAltitude) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfCourse) && _cursor.isNull(_cursorIndexOfSatellitesCount) && _cursor.isNull(_cursorIndexOfTime))) {
          final long _tmpUnitId;
          _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfSatellitesCount);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _tmpPosition = new PositionEntity(_tmpUnitId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpTime);
        }  else  {
          _tmpPosition = null;
        }
        // Every cursor row produces exactly one entry, so the list length equals the number of
        // rows returned by the join.
        _result.add(new FullUnitWithGroup(_tmpUnit,_tmpPosition,_tmpGroup));
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both happen in finally, so an
      // exception while mapping rows still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every group in table order with no sorting. The group columns are non-nullable only as
   * far as the mapping goes: NULL text columns are returned as null strings.
   */
  @Override
  public List<GroupEntity> getGroups() {
    final String _sql = "SELECT * FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // This query selects only the groups table, so the prefixed names map directly onto
      // GroupEntity fields without any other table's columns mixed in.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("g_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("g_name");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("g_icon_url");
      final int _cursorIndexOfUnitIds = _cursor.getColumnIndexOrThrow("unit_ids");
      final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final List<Long> _tmpUnitIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUnitIds);
        // Each row's unit id list is rebuilt by the same converter used when the group was
        // written.
        _tmpUnitIds = IdsListToStringConverter.convert(_tmp);
        _item = new GroupEntity(_tmpId,_tmpName,_tmpIconUrl,_tmpUnitIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only units that have a monitoring row with no group, filtered by the hosting flag and
   * sorted by unit name, each with its position or null.
   */
  @Override
  public List<UnitWithPosition> getUnits(boolean isHosting) {
    // The condition group_id IS NULL picks ungrouped monitoring rows. A unit that is both
    // ungrouped and grouped for the same flag shows up here and also in getGroupedUnits.
    final String _sql = "SELECT units.*, positions.* FROM units JOIN monitoring ON units.id = monitoring.unit_id  LEFT OUTER JOIN positions ON positions.unitId = units.id  WHERE monitoring.group_id IS NULL AND monitoring.is_hosting = ? ORDER BY units.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isHosting ? 1 : 0;
    // The flag is bound as 1 or 0, the same way getGroupedUnits binds it.
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHardware = _cursor.getColumnIndexOrThrow("hardware");
      final int _cursorIndexOfFirstPhoneNumber = _cursor.getColumnIndexOrThrow("firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = _cursor.getColumnIndexOrThrow("secondPhoneNumber");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfChangeIconCounter = _cursor.getColumnIndexOrThrow("changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = _cursor.getColumnIndexOrThrow("userAccessLevel");
      final int _cursorIndexOfMeasureSystem = _cursor.getColumnIndexOrThrow("measureSystem");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfMileageCounter = _cursor.getColumnIndexOrThrow("mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = _cursor.getColumnIndexOrThrow("engineHoursCounter");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfSatellitesCount = _cursor.getColumnIndexOrThrow("satellitesCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnitEntity _tmpUnit;
        // The same all-null rule as in getGroupedUnits decides whether a unit entity is built for
        // the row.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHardware) && _cursor.isNull(_cursorIndexOfFirstPhoneNumber) && _cursor.isNull(_cursorIndexOfSecondPhoneNumber) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfChangeIconCounter) && _cursor.isNull(_cursorIndexOfUserAccessLevel) && _cursor.isNull(_cursorIndexOfMeasureSystem) && _cursor.isNull(_cursorIndexOfProperty) && _cursor.isNull(_cursorIndexOfMileageCounter) && _cursor.isNull(_cursorIndexOfEngineHoursCounter))) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUid;
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Long _tmpHardware;
          if (_cursor.isNull(_cursorIndexOfHardware)) {
            _tmpHardware = null;
          } else {
            _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
          }
          final String _tmpFirstPhoneNumber;
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
          final String _tmpSecondPhoneNumber;
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
          final String _tmpIconUrl;
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          final Integer _tmpChangeIconCounter;
          if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
            _tmpChangeIconCounter = null;
          } else {
            _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
          }
          final Long _tmpUserAccessLevel;
          if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
            _tmpUserAccessLevel = null;
          } else {
            _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
          }
          final Integer _tmpMeasureSystem;
          if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
            _tmpMeasureSystem = null;
          } else {
            _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
          }
          final UnitPropertyData _tmpProperty;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfProperty);
          _tmpProperty = UnitPropertyToStringConverter.convert(_tmp_1);
          final Long _tmpMileageCounter;
          if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
            _tmpMileageCounter = null;
          } else {
            _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
          }
          final Long _tmpEngineHoursCounter;
          if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
            _tmpEngineHoursCounter = null;
          } else {
            _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
          }
          _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter);
        }  else  {
          _tmpUnit = null;
        }
        final PositionEntity _tmpPosition;
        // Units with no stored position come back from the outer join with all-null position
        // columns, so they get a null position here.
        if (! (_cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAltitude) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfCourse) && _cursor.isNull(_cursorIndexOfSatellitesCount) && _cursor.isNull(_cursorIndexOfTime))) {
          final long _tmpUnitId;
          _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfSatellitesCount);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _tmpPosition = new PositionEntity(_tmpUnitId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpTime);
        }  else  {
          _tmpPosition = null;
        }
        _result.add(new UnitWithPosition(_tmpUnit,_tmpPosition));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every stored unit regardless of monitoring or groups, sorted by name, each paired with
   * its position or null.
   */
  @Override
  public List<UnitWithPosition> getAllUnits() {
    // With no filter, the number of entries equals the number of unit rows, because each unit has
    // at most one position to join.
    final String _sql = "SELECT units.*, positions.* FROM units LEFT OUTER JOIN positions ON positions.unitId = units.id  ORDER BY units.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHardware = _cursor.getColumnIndexOrThrow("hardware");
      final int _cursorIndexOfFirstPhoneNumber = _cursor.getColumnIndexOrThrow("firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = _cursor.getColumnIndexOrThrow("secondPhoneNumber");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfChangeIconCounter = _cursor.getColumnIndexOrThrow("changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = _cursor.getColumnIndexOrThrow("userAccessLevel");
      final int _cursorIndexOfMeasureSystem = _cursor.getColumnIndexOrThrow("measureSystem");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfMileageCounter = _cursor.getColumnIndexOrThrow("mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = _cursor.getColumnIndexOrThrow("engineHoursCounter");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfSatellitesCount = _cursor.getColumnIndexOrThrow("satellitesCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnitEntity _tmpUnit;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHardware) && _cursor.isNull(_cursorIndexOfFirstPhoneNumber) && _cursor.isNull(_cursorIndexOfSecondPhoneNumber) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfChangeIconCounter) && _cursor.isNull(_cursorIndexOfUserAccessLevel) && _cursor.isNull(_cursorIndexOfMeasureSystem) && _cursor.isNull(_cursorIndexOfProperty) && _cursor.isNull(_cursorIndexOfMileageCounter) && _cursor.isNull(_cursorIndexOfEngineHoursCounter))) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUid;
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Long _tmpHardware;
          if (_cursor.isNull(_cursorIndexOfHardware)) {
            _tmpHardware = null;
          } else {
            _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
          }
          final String _tmpFirstPhoneNumber;
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
          final String _tmpSecondPhoneNumber;
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
          final String _tmpIconUrl;
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          final Integer _tmpChangeIconCounter;
          if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
            _tmpChangeIconCounter = null;
          } else {
            _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
          }
          final Long _tmpUserAccessLevel;
          if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
            _tmpUserAccessLevel = null;
          } else {
            _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
          }
          final Integer _tmpMeasureSystem;
          if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
            _tmpMeasureSystem = null;
          } else {
            _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
          }
          final UnitPropertyData _tmpProperty;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfProperty);
          _tmpProperty = UnitPropertyToStringConverter.convert(_tmp);
          final Long _tmpMileageCounter;
          if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
            _tmpMileageCounter = null;
          } else {
            _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
          }
          final Long _tmpEngineHoursCounter;
          if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
            _tmpEngineHoursCounter = null;
          } else {
            _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
          }
          _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter);
        }  else  {
          _tmpUnit = null;
        }
        final PositionEntity _tmpPosition;
        // A position is built only when at least one of its columns is non-null, which happens
        // exactly when the join found a position row for the unit.
        if (! (_cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAltitude) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfCourse) && _cursor.isNull(_cursorIndexOfSatellitesCount) && _cursor.isNull(_cursorIndexOfTime))) {
          final long _tmpUnitId;
          _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfSatellitesCount);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _tmpPosition = new PositionEntity(_tmpUnitId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpTime);
        }  else  {
          _tmpPosition = null;
        }
        _result.add(new UnitWithPosition(_tmpUnit,_tmpPosition));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks a unit up by primary key and returns null when no row has that id.
   */
  @Override
  public UnitEntity getUnit(long unitId) {
    final String _sql = "SELECT * FROM units WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHardware = _cursor.getColumnIndexOrThrow("hardware");
      final int _cursorIndexOfFirstPhoneNumber = _cursor.getColumnIndexOrThrow("firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = _cursor.getColumnIndexOrThrow("secondPhoneNumber");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfChangeIconCounter = _cursor.getColumnIndexOrThrow("changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = _cursor.getColumnIndexOrThrow("userAccessLevel");
      final int _cursorIndexOfMeasureSystem = _cursor.getColumnIndexOrThrow("measureSystem");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfMileageCounter = _cursor.getColumnIndexOrThrow("mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = _cursor.getColumnIndexOrThrow("engineHoursCounter");
      final UnitEntity _result;
      // Only the first row is read; since id is the primary key there is at most one. An empty
      // cursor makes moveToFirst false and the result null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
        }
        final String _tmpFirstPhoneNumber;
        _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
        final String _tmpSecondPhoneNumber;
        _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
        }
        final UnitPropertyData _tmpProperty;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProperty);
        // The property column is decoded with the same converter as in the list queries, so a NULL
        // column is passed to the converter as a null string.
        _tmpProperty = UnitPropertyToStringConverter.convert(_tmp);
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
        }
        _result = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the unit with the given id paired with its position, or null when the unit does not
   * exist.
   */
  @Override
  public UnitWithPosition getUnitWithPosition(long unitId) {
    // The unqualified id resolves to units.id, because the positions table has no id column. The
    // ORDER BY has no effect on a single-unit result.
    final String _sql = "SELECT units.*, positions.* FROM units LEFT OUTER JOIN positions ON positions.unitId = units.id WHERE id = ? ORDER BY units.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfHardware = _cursor.getColumnIndexOrThrow("hardware");
      final int _cursorIndexOfFirstPhoneNumber = _cursor.getColumnIndexOrThrow("firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = _cursor.getColumnIndexOrThrow("secondPhoneNumber");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfChangeIconCounter = _cursor.getColumnIndexOrThrow("changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = _cursor.getColumnIndexOrThrow("userAccessLevel");
      final int _cursorIndexOfMeasureSystem = _cursor.getColumnIndexOrThrow("measureSystem");
      final int _cursorIndexOfProperty = _cursor.getColumnIndexOrThrow("property");
      final int _cursorIndexOfMileageCounter = _cursor.getColumnIndexOrThrow("mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = _cursor.getColumnIndexOrThrow("engineHoursCounter");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfCourse = _cursor.getColumnIndexOrThrow("course");
      final int _cursorIndexOfSatellitesCount = _cursor.getColumnIndexOrThrow("satellitesCount");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final UnitWithPosition _result;
      // Only the first row is mapped. A unit that exists but has no position still yields a row,
      // with a null position.
      if(_cursor.moveToFirst()) {
        final UnitEntity _tmpUnit;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHardware) && _cursor.isNull(_cursorIndexOfFirstPhoneNumber) && _cursor.isNull(_cursorIndexOfSecondPhoneNumber) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfChangeIconCounter) && _cursor.isNull(_cursorIndexOfUserAccessLevel) && _cursor.isNull(_cursorIndexOfMeasureSystem) && _cursor.isNull(_cursorIndexOfProperty) && _cursor.isNull(_cursorIndexOfMileageCounter) && _cursor.isNull(_cursorIndexOfEngineHoursCounter))) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpUid;
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final Long _tmpHardware;
          if (_cursor.isNull(_cursorIndexOfHardware)) {
            _tmpHardware = null;
          } else {
            _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
          }
          final String _tmpFirstPhoneNumber;
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
          final String _tmpSecondPhoneNumber;
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
          final String _tmpIconUrl;
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          final Integer _tmpChangeIconCounter;
          if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
            _tmpChangeIconCounter = null;
          } else {
            _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
          }
          final Long _tmpUserAccessLevel;
          if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
            _tmpUserAccessLevel = null;
          } else {
            _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
          }
          final Integer _tmpMeasureSystem;
          if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
            _tmpMeasureSystem = null;
          } else {
            _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
          }
          final UnitPropertyData _tmpProperty;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfProperty);
          _tmpProperty = UnitPropertyToStringConverter.convert(_tmp);
          final Long _tmpMileageCounter;
          if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
            _tmpMileageCounter = null;
          } else {
            _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
          }
          final Long _tmpEngineHoursCounter;
          if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
            _tmpEngineHoursCounter = null;
          } else {
            _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
          }
          _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter);
        }  else  {
          _tmpUnit = null;
        }
        final PositionEntity _tmpPosition;
        if (! (_cursor.isNull(_cursorIndexOfUnitId) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfAltitude) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfCourse) && _cursor.isNull(_cursorIndexOfSatellitesCount) && _cursor.isNull(_cursorIndexOfTime))) {
          final long _tmpUnitId;
          _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfSatellitesCount);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          _tmpPosition = new PositionEntity(_tmpUnitId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpTime);
        }  else  {
          _tmpPosition = null;
        }
        // The wrapper is created only when a row exists, so a null result means the unit itself is
        // missing, not only its position.
        _result = new UnitWithPosition(_tmpUnit,_tmpPosition);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists all sensors of one unit in table order, each with its stored row id filled in.
   */
  @Override
  public List<SensorEntity> getSensors(long unitId) {
    final String _sql = "SELECT * FROM sensors WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfSensorId = _cursor.getColumnIndexOrThrow("sensorId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMetrics = _cursor.getColumnIndexOrThrow("metrics");
      final int _cursorIndexOfSensorFlags = _cursor.getColumnIndexOrThrow("sensorFlags");
      final int _cursorIndexOfParameter = _cursor.getColumnIndexOrThrow("parameter");
      final int _cursorIndexOfConfiguration = _cursor.getColumnIndexOrThrow("configuration");
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorEntity _item;
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final long _tmpSensorId;
        _tmpSensorId = _cursor.getLong(_cursorIndexOfSensorId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpMetrics;
        _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
        final Integer _tmpSensorFlags;
        if (_cursor.isNull(_cursorIndexOfSensorFlags)) {
          _tmpSensorFlags = null;
        } else {
          _tmpSensorFlags = _cursor.getInt(_cursorIndexOfSensorFlags);
        }
        final String _tmpParameter;
        _tmpParameter = _cursor.getString(_cursorIndexOfParameter);
        final String _tmpConfiguration;
        _tmpConfiguration = _cursor.getString(_cursorIndexOfConfiguration);
        // The constructor takes no row id, so the id is set afterwards. A sensor passed back to
        // insertSensors then replaces its own row instead of getting a new id.
        _item = new SensorEntity(_tmpUnitId,_tmpSensorId,_tmpName,_tmpType,_tmpDescription,_tmpMetrics,_tmpSensorFlags,_tmpParameter,_tmpConfiguration);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every sensor of every unit, mapped the same way as getSensors, including the id set
   * after construction.
   */
  @Override
  public List<SensorEntity> getSensorsAll() {
    final String _sql = "SELECT * FROM sensors";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfSensorId = _cursor.getColumnIndexOrThrow("sensorId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfMetrics = _cursor.getColumnIndexOrThrow("metrics");
      final int _cursorIndexOfSensorFlags = _cursor.getColumnIndexOrThrow("sensorFlags");
      final int _cursorIndexOfParameter = _cursor.getColumnIndexOrThrow("parameter");
      final int _cursorIndexOfConfiguration = _cursor.getColumnIndexOrThrow("configuration");
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SensorEntity _item;
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final long _tmpSensorId;
        _tmpSensorId = _cursor.getLong(_cursorIndexOfSensorId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpMetrics;
        _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
        final Integer _tmpSensorFlags;
        if (_cursor.isNull(_cursorIndexOfSensorFlags)) {
          _tmpSensorFlags = null;
        } else {
          _tmpSensorFlags = _cursor.getInt(_cursorIndexOfSensorFlags);
        }
        final String _tmpParameter;
        _tmpParameter = _cursor.getString(_cursorIndexOfParameter);
        final String _tmpConfiguration;
        _tmpConfiguration = _cursor.getString(_cursorIndexOfConfiguration);
        _item = new SensorEntity(_tmpUnitId,_tmpSensorId,_tmpName,_tmpType,_tmpDescription,_tmpMetrics,_tmpSensorFlags,_tmpParameter,_tmpConfiguration);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at run time with one placeholder per id. Each call therefore compiles its
   * own statement instead of using a shared one.
   */
  @Override
  public void deletePositions(List<Long> unitIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM positions WHERE unitId IN (");
    final int _inputSize = unitIds.size();
    // For three ids this produces DELETE FROM positions WHERE unitId IN (?,?,?). Each id uses one
    // bound parameter, so the list must stay within SQLite's limit on host parameters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins, so a compile error throws
    // before any transaction is opened.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : unitIds) {
      // A null element is bound as NULL. Since unitId IN (NULL) matches no row, null entries
      // delete nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // The argument index moves forward once per element, so the second id goes to placeholder 2,
      // matching the order of the list.
      _argIndex ++;
    }
    // The delete runs inside its own transaction and commits only when executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the units with the listed ids using the same dynamic IN-list pattern as
   * deletePositions. Positions and other rows keyed by these ids are not touched here.
   */
  @Override
  public void deleteUnits(List<Long> unitIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM units WHERE id IN (");
    final int _inputSize = unitIds.size();
    // For two ids the SQL becomes DELETE FROM units WHERE id IN (?,?), with the ids bound in list
    // order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : unitIds) {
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

  /**
   * Deletes the listed groups by g_id. Ids that match no group simply delete nothing.
   */
  @Override
  public void deleteGroups(List<Long> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM groups WHERE g_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : groupIds) {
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

  /**
   * Deletes only the listed sensor ids that belong to the given unit, so equal sensor ids under
   * other units are kept.
   */
  @Override
  public void deleteSensors(long unitId, List<Long> sensorIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sensors WHERE unitId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sensorId IN (");
    final int _inputSize = sensorIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The unit id takes index 1 because its placeholder comes first in the SQL, before the IN
    // list.
    _stmt.bindLong(_argIndex, unitId);
    // The sensor ids start at index 2. For unit 5 and sensors 10 and 11 the bindings are 1 to 5, 2
    // to 10 and 3 to 11, matching unitId = ? AND sensorId IN (?,?).
    _argIndex = 2;
    for (Long _item : sensorIds) {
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

  /**
   * Runs whatever query the caller supplies and reports only whether it produced at least one row.
   * The returned Object holds no row data, so only whether it is null carries meaning.
   */
  @Override
  public Object updateUnits(SupportSQLiteQuery query) {
    final Cursor _cursor = DBUtil.query(__db, query, false);
    try {
      final Object _result;
      // A new empty Object is returned when the cursor has a first row, and null when the cursor
      // is empty.
      if (_cursor.moveToFirst()) {
        _result = new Object();
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Only the cursor is closed. The query object belongs to the caller and is not released
      // here, unlike the pooled queries this class acquires for itself.
      _cursor.close();
    }
  }
}
