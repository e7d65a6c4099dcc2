/*
 * Opens the app's SQLite database through Room and describes its nine tables. createAllTables
 * builds them in a fresh file, onValidateSchema compares the tables found on disk with the
 * expected columns, keys and index, and dropAllTables removes them when the file is rebuilt.
 * RoomOpenHelper drives these callbacks and checks the identity hash kept in room_master_table.
 * createInvalidationTracker names the same nine tables so observers learn of writes, and
 * clearAllTables empties them in one transaction. Each DAO accessor lazily builds one DAO instance
 * bound to this database, so a new table has to appear in every one of these places.
 */
package com.jalberix.wialon.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.jalberix.wialon.local.command.CommandDao;
import com.jalberix.wialon.local.command.CommandDao_Impl;
import com.jalberix.wialon.local.item.ItemDao;
import com.jalberix.wialon.local.item.ItemDao_Impl;
import com.jalberix.wialon.local.notifications.NotificationMessageDao;
import com.jalberix.wialon.local.notifications.NotificationMessageDao_Impl;
import com.jalberix.wialon.local.sensor.SensorsDao;
import com.jalberix.wialon.local.sensor.SensorsDao_Impl;
import com.jalberix.wialon.local.session.MonitoringDao;
import com.jalberix.wialon.local.session.MonitoringDao_Impl;
import com.jalberix.wialon.local.unitstate.UnitStateDao;
import com.jalberix.wialon.local.unitstate.UnitStateDao_Impl;
import com.jalberix.wialon.local.usermessages.UserMessagesDao;
import com.jalberix.wialon.local.usermessages.UserMessagesDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The seven DAO fields start null and are filled on first request. volatile makes a DAO built
  // under the lock on one thread visible to the unlocked read on another.
  private volatile MonitoringDao _monitoringDao;

  private volatile CommandDao _commandDao;

  private volatile ItemDao _itemDao;

  private volatile UnitStateDao _unitStateDao;

  private volatile SensorsDao _sensorsDao;

  private volatile UserMessagesDao _userMessagesDao;

  private volatile NotificationMessageDao _notificationMessageDao;

  // Only builds the helper here; the create, open, migrate and validate callbacks below run when
  // RoomOpenHelper opens the file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(27) declares schema version 27, so a file on disk at another version goes through
    // the configured migration path before use. The two strings passed after the delegate are the
    // identity hash written by createAllTables and a legacy hash, and RoomOpenHelper compares them
    // with room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // monitoring rows get their id from SQLite. unit_id and group_id are nullable, while
        // is_hosting is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `monitoring` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER, `group_id` INTEGER, `is_hosting` INTEGER NOT NULL)");
        // units takes the id supplied with each row as its primary key, without AUTOINCREMENT, so
        // a second row with the same id collides with the stored one. Every other column is
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER, PRIMARY KEY(`id`))");
        // The g_ prefix keeps these names apart from units' id, name and iconUrl, which matters
        // when FullUnitWithGroup embeds both entities in one result row. unit_ids holds its whole
        // value in a single TEXT column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`g_id` INTEGER NOT NULL, `g_name` TEXT, `g_icon_url` TEXT, `unit_ids` TEXT, PRIMARY KEY(`g_id`))");
        // positions is keyed by unitId alone, so it holds at most one row per unit, and every
        // column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`unitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`unitId`))");
        // trips is also keyed by unitId, one row per unit, but here only unitId is NOT NULL, so
        // any of the other seventeen values may be stored as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`unitId` INTEGER NOT NULL, `fromTime` INTEGER, `fromY` REAL, `fromX` REAL, `toTime` INTEGER, `toY` REAL, `toX` REAL, `state` INTEGER, `ignition` INTEGER, `maxSpeed` INTEGER, `currSpeed` INTEGER, `avgSpeed` INTEGER, `avgSpeedWithMetrics` TEXT, `distance` INTEGER, `distanceWithMetrics` TEXT, `odometer` INTEGER, `course` INTEGER, `altitude` INTEGER, PRIMARY KEY(`unitId`))");
        // Each commands row gets its id from SQLite, and all six columns are NOT NULL. No index or
        // uniqueness covers unit_id, so a unit may own any number of rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `commands` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL)");
        // sensors keeps its own AUTOINCREMENT id beside sensorId. No unique constraint covers
        // (unitId, sensorId), so the schema alone does not stop one sensor being stored twice for
        // a unit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sensors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unitId` INTEGER NOT NULL, `sensorId` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `sensorFlags` INTEGER, `parameter` TEXT, `configuration` TEXT)");
        // The two-column key lets one id appear once per user. (id 7, user 1) and (id 7, user 2)
        // are separate rows, while a second (7, 1) collides.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userMessages` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `text` TEXT, `header` TEXT NOT NULL, `idString` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))");
        // id comes last in this statement. That does not affect validation, which matches columns
        // by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationMessages` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The unique index covers six columns but not id. Two inserts with equal time, text,
        // notificationName, unitId, serverHash and userId therefore collide even though each would
        // get a new id, and a different formattedTime, position or isRead does not make them
        // distinct.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notificationMessages_time_text_notificationName_unitId_serverHash_userId` ON `notificationMessages` (`time`, `text`, `notificationName`, `unitId`, `serverHash`, `userId`)");
        // room_master_table holds a single row, because the fixed id with INSERT OR REPLACE
        // overwrites the row rather than adding one. Its identity_hash must equal the first hash
        // passed to RoomOpenHelper for later opens to accept the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5dcd8f1f2ea182b34f8c24678355efae')");
      }

      // Runs when the file is rebuilt instead of migrated. All nine tables are dropped before
      // callbacks are told, and createAllTables then builds them again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `monitoring`");
        _db.execSQL("DROP TABLE IF EXISTS `units`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `positions`");
        _db.execSQL("DROP TABLE IF EXISTS `trips`");
        _db.execSQL("DROP TABLE IF EXISTS `commands`");
        _db.execSQL("DROP TABLE IF EXISTS `sensors`");
        _db.execSQL("DROP TABLE IF EXISTS `userMessages`");
        _db.execSQL("DROP TABLE IF EXISTS `notificationMessages`");
        // mCallbacks is null when the database was built without callbacks, hence the check before
        // each loop here and below.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The tables already exist at this point because createAllTables runs first for a new
        // file, so this only forwards the event to registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both work against this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations alter tables. None of the
        // nine tables is declared as FTS, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table on disk against its expected layout, in the same order as
      // createAllTables. It stops at the first mismatch with a message naming the table, its
      // entity class, and both the expected and found descriptions, and reports success only when
      // all nine match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMonitoring = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are name, SQL type, not-null flag, position in the primary key (0
        // when not part of it), default value and origin. Here id is the only key column, at
        // position 1.
        _columnsMonitoring.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("is_hosting", new TableInfo.Column("is_hosting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected monitoring table has no foreign keys and no indices, and
        // that is what the table read from disk must also show.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonitoring = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonitoring = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonitoring = new TableInfo("monitoring", _columnsMonitoring, _foreignKeysMonitoring, _indicesMonitoring);
        // TableInfo.read inspects the live table. A table missing from the file reads back with no
        // columns, so it fails the comparison too.
        final TableInfo _existingMonitoring = TableInfo.read(_db, "monitoring");
        if (! _infoMonitoring.equals(_existingMonitoring)) {
          // The message names the table, then the entity class, then the expected and found
          // layouts, so a maintainer can diff the two.
          return new RoomOpenHelper.ValidationResult(false, "monitoring(com.jalberix.wialon.local.session.MonitoringEntity).\n"
                  + " Expected:\n" + _infoMonitoring + "\n"
                  + " Found:\n" + _existingMonitoring);
        }
        // The capacity matches the 13 units columns. The key set must name exactly the columns in
        // the CREATE statement, since the comparison goes column by column by name, type,
        // nullability and key position.
        final HashMap<String, TableInfo.Column> _columnsUnits = new HashMap<String, TableInfo.Column>(13);
        _columnsUnits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("hardware", new TableInfo.Column("hardware", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("firstPhoneNumber", new TableInfo.Column("firstPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("secondPhoneNumber", new TableInfo.Column("secondPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("changeIconCounter", new TableInfo.Column("changeIconCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("userAccessLevel", new TableInfo.Column("userAccessLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("measureSystem", new TableInfo.Column("measureSystem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("mileageCounter", new TableInfo.Column("mileageCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("engineHoursCounter", new TableInfo.Column("engineHoursCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnits = new TableInfo("units", _columnsUnits, _foreignKeysUnits, _indicesUnits);
        final TableInfo _existingUnits = TableInfo.read(_db, "units");
        if (! _infoUnits.equals(_existingUnits)) {
          return new RoomOpenHelper.ValidationResult(false, "units(com.jalberix.wialon.local.item.UnitEntity).\n"
                  + " Expected:\n" + _infoUnits + "\n"
                  + " Found:\n" + _existingUnits);
        }
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(4);
        // g_id is the groups key at position 1, matching PRIMARY KEY(g_id); the other three
        // columns pass false and may hold null.
        _columnsGroups.put("g_id", new TableInfo.Column("g_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("g_name", new TableInfo.Column("g_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("g_icon_url", new TableInfo.Column("g_icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("unit_ids", new TableInfo.Column("unit_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(com.jalberix.wialon.local.item.GroupEntity).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsPositions = new HashMap<String, TableInfo.Column>(8);
        // Every positions column passes true for not-null, matching its CREATE statement, so a
        // file whose positions table allows nulls fails validation.
        _columnsPositions.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("course", new TableInfo.Column("course", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("satellitesCount", new TableInfo.Column("satellitesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPositions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPositions = new TableInfo("positions", _columnsPositions, _foreignKeysPositions, _indicesPositions);
        final TableInfo _existingPositions = TableInfo.read(_db, "positions");
        if (! _infoPositions.equals(_existingPositions)) {
          return new RoomOpenHelper.ValidationResult(false, "positions(com.jalberix.wialon.local.item.PositionEntity).\n"
                  + " Expected:\n" + _infoPositions + "\n"
                  + " Found:\n" + _existingPositions);
        }
        final HashMap<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(18);
        // Only unitId passes true for not-null in trips; the other seventeen pass false, matching
        // the nullable columns created above.
        _columnsTrips.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("fromTime", new TableInfo.Column("fromTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("fromY", new TableInfo.Column("fromY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("fromX", new TableInfo.Column("fromX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("toTime", new TableInfo.Column("toTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("toY", new TableInfo.Column("toY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("toX", new TableInfo.Column("toX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("ignition", new TableInfo.Column("ignition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("currSpeed", new TableInfo.Column("currSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("avgSpeed", new TableInfo.Column("avgSpeed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("avgSpeedWithMetrics", new TableInfo.Column("avgSpeedWithMetrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("distanceWithMetrics", new TableInfo.Column("distanceWithMetrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("odometer", new TableInfo.Column("odometer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("course", new TableInfo.Column("course", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        final TableInfo _existingTrips = TableInfo.read(_db, "trips");
        if (! _infoTrips.equals(_existingTrips)) {
          return new RoomOpenHelper.ValidationResult(false, "trips(com.jalberix.wialon.local.unitstate.UnitStateEntity).\n"
                  + " Expected:\n" + _infoTrips + "\n"
                  + " Found:\n" + _existingTrips);
        }
        final HashMap<String, TableInfo.Column> _columnsCommands = new HashMap<String, TableInfo.Column>(6);
        // id is key position 1, and all six commands columns pass true for not-null, matching the
        // NOT NULL constraints in createAllTables.
        _columnsCommands.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("command_type", new TableInfo.Column("command_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("access_level", new TableInfo.Column("access_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommands = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommands = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommands = new TableInfo("commands", _columnsCommands, _foreignKeysCommands, _indicesCommands);
        final TableInfo _existingCommands = TableInfo.read(_db, "commands");
        if (! _infoCommands.equals(_existingCommands)) {
          return new RoomOpenHelper.ValidationResult(false, "commands(com.jalberix.wialon.local.command.CommandEntity).\n"
                  + " Expected:\n" + _infoCommands + "\n"
                  + " Found:\n" + _existingCommands);
        }
        final HashMap<String, TableInfo.Column> _columnsSensors = new HashMap<String, TableInfo.Column>(10);
        // sensors expects only id, unitId and sensorId as not-null; the remaining seven text and
        // integer columns may be null.
        _columnsSensors.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("sensorId", new TableInfo.Column("sensorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("metrics", new TableInfo.Column("metrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("sensorFlags", new TableInfo.Column("sensorFlags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("parameter", new TableInfo.Column("parameter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("configuration", new TableInfo.Column("configuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSensors = new TableInfo("sensors", _columnsSensors, _foreignKeysSensors, _indicesSensors);
        final TableInfo _existingSensors = TableInfo.read(_db, "sensors");
        if (! _infoSensors.equals(_existingSensors)) {
          return new RoomOpenHelper.ValidationResult(false, "sensors(com.jalberix.wialon.local.sensor.SensorEntity).\n"
                  + " Expected:\n" + _infoSensors + "\n"
                  + " Found:\n" + _existingSensors);
        }
        final HashMap<String, TableInfo.Column> _columnsUserMessages = new HashMap<String, TableInfo.Column>(7);
        // id and userId carry key positions 1 and 2, mirroring PRIMARY KEY(id, userId). Swapping
        // the two numbers would no longer match the key order on disk.
        _columnsUserMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("header", new TableInfo.Column("header", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("idString", new TableInfo.Column("idString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserMessages = new TableInfo("userMessages", _columnsUserMessages, _foreignKeysUserMessages, _indicesUserMessages);
        final TableInfo _existingUserMessages = TableInfo.read(_db, "userMessages");
        if (! _infoUserMessages.equals(_existingUserMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "userMessages(com.jalberix.wialon.local.usermessages.UserMessagesEntity).\n"
                  + " Expected:\n" + _infoUserMessages + "\n"
                  + " Found:\n" + _existingUserMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationMessages = new HashMap<String, TableInfo.Column>(11);
        // The map is keyed by column name, so putting id last here, as in the CREATE statement, is
        // not required for the comparison.
        _columnsNotificationMessages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("notificationName", new TableInfo.Column("notificationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("formattedTime", new TableInfo.Column("formattedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("serverHash", new TableInfo.Column("serverHash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationMessages = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity of one is for the single index. Its name, unique flag and column order must
        // match the CREATE UNIQUE INDEX statement, or every existing file fails validation.
        final HashSet<TableInfo.Index> _indicesNotificationMessages = new HashSet<TableInfo.Index>(1);
        _indicesNotificationMessages.add(new TableInfo.Index("index_notificationMessages_time_text_notificationName_unitId_serverHash_userId", true, Arrays.asList("time","text","notificationName","unitId","serverHash","userId")));
        final TableInfo _infoNotificationMessages = new TableInfo("notificationMessages", _columnsNotificationMessages, _foreignKeysNotificationMessages, _indicesNotificationMessages);
        final TableInfo _existingNotificationMessages = TableInfo.read(_db, "notificationMessages");
        if (! _infoNotificationMessages.equals(_existingNotificationMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "notificationMessages(com.jalberix.wialon.local.notifications.NotificationMessageEntity).\n"
                  + " Expected:\n" + _infoNotificationMessages + "\n"
                  + " Found:\n" + _existingNotificationMessages);
        }
        // This point is reached only when all nine tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5dcd8f1f2ea182b34f8c24678355efae", "abb258ef7c39729b9141a5d3caa49f0a");
    // The helper configuration reuses the context and file name from Room's configuration. Its
    // callback is the RoomOpenHelper built above, so every open passes through that helper's
    // create, migrate and validate steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held in the configuration decides which concrete helper is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are tracked, so only the nine named tables are observed. A table
    // left off this list would never notify observers of writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "monitoring","units","groups","positions","trips","commands","sensors","userMessages","notificationMessages");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the configuration allows main-thread queries, as the
    // deletes and VACUUM below can take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All nine deletes share one transaction, so a failure part way leaves every table as it was.
    // No table declares foreign keys, so the delete order has no effect.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `monitoring`");
      _db.execSQL("DELETE FROM `units`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `positions`");
      _db.execSQL("DELETE FROM `trips`");
      _db.execSQL("DELETE FROM `commands`");
      _db.execSQL("DELETE FROM `sensors`");
      _db.execSQL("DELETE FROM `userMessages`");
      _db.execSQL("DELETE FROM `notificationMessages`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete throws. The transaction ends, and is rolled back
      // if setTransactionSuccessful was not reached; the write-ahead log is then checkpointed, and
      // VACUUM shrinks the file.
      super.endTransaction();
      // Only the checkpoint's side effect is wanted, so the cursor that query returns is closed at
      // once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while this connection is still
      // inside an outer one, for example when clearAllTables is called from within a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked volatile read serves every call after the first. The
  // second null check inside synchronized(this) stops two racing threads from each building a
  // MonitoringDao.
  @Override
  public MonitoringDao monitoringDao() {
    if (_monitoringDao != null) {
      return _monitoringDao;
    } else {
      // Locking on the database instance means all seven accessors share one monitor, so a first
      // call to one briefly blocks first calls to the others.
      synchronized(this) {
        if(_monitoringDao == null) {
          _monitoringDao = new MonitoringDao_Impl(this);
        }
        return _monitoringDao;
      }
    }
  }

  // Same pattern; the one CommandDao_Impl built here is shared by every caller of this database,
  // including the transactional updateCommands.
  @Override
  public CommandDao commandDao() {
    if (_commandDao != null) {
      return _commandDao;
    } else {
      synchronized(this) {
        if(_commandDao == null) {
          _commandDao = new CommandDao_Impl(this);
        }
        return _commandDao;
      }
    }
  }

  // Same lazy pattern; the ItemDao is created at most once per database instance.
  @Override
  public ItemDao itemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        return _itemDao;
      }
    }
  }

  // Same lazy pattern for the UnitStateDao.
  @Override
  public UnitStateDao unitStateDao() {
    if (_unitStateDao != null) {
      return _unitStateDao;
    } else {
      synchronized(this) {
        if(_unitStateDao == null) {
          _unitStateDao = new UnitStateDao_Impl(this);
        }
        return _unitStateDao;
      }
    }
  }

  // Same lazy pattern; the accessor is named sensorDao but returns the SensorsDao stored in
  // _sensorsDao.
  @Override
  public SensorsDao sensorDao() {
    if (_sensorsDao != null) {
      return _sensorsDao;
    } else {
      synchronized(this) {
        if(_sensorsDao == null) {
          _sensorsDao = new SensorsDao_Impl(this);
        }
        return _sensorsDao;
      }
    }
  }

  // Same lazy pattern for the UserMessagesDao.
  @Override
  public UserMessagesDao userMessagesDao() {
    if (_userMessagesDao != null) {
      return _userMessagesDao;
    } else {
      synchronized(this) {
        if(_userMessagesDao == null) {
          _userMessagesDao = new UserMessagesDao_Impl(this);
        }
        return _userMessagesDao;
      }
    }
  }

  // Same lazy pattern for the NotificationMessageDao, the last of the seven accessors.
  @Override
  public NotificationMessageDao notificationMessageDao() {
    if (_notificationMessageDao != null) {
      return _notificationMessageDao;
    } else {
      synchronized(this) {
        if(_notificationMessageDao == null) {
          _notificationMessageDao = new NotificationMessageDao_Impl(this);
        }
        return _notificationMessageDao;
      }
    }
  }
}
