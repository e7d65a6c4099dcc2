/*
 * Room DAO for units, groups, positions, sensors and commands: the abstract members are single
 * statements, and the open @Transaction methods chain them so each batch commits or rolls back as
 * one. Listing queries pick a tab's units by joining the monitoring rows and attach positions with
 * a LEFT OUTER JOIN, so a unit without a position still appears with null position columns.
 * REPLACE inserts overwrite a row whose primary key already exists.
 */
package com.jalberix.wialon.local.item

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.FullUnitWithGroup
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.SensorEntity

@Dao
abstract class ItemDao {

    /**
     * REPLACE deletes the existing row with the same key and inserts the new one, so stored
     * columns that the new entity leaves unset are lost rather than kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnits(units: List<UnitEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGroups(groups: List<GroupEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPosition(position: PositionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPositions(positions: List<PositionEntity>)

    /**
     * No conflict strategy, so a row that breaks a key constraint throws; updatedItemFields clears
     * a unit's commands before inserting its new ones.
     */
    @Insert
    abstract fun insertCommands(commands: List<CommandEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSensors(sensors: List<SensorEntity>)

    /**
     * Matches rows by primary key and changes only existing ones; a unit with no row is not added.
     */
    @Update
    abstract fun updateUnits(unit: UnitEntity)

    @Update
    abstract fun updatePositions(positions: List<PositionEntity>)

    /**
     * Runs an UPDATE of units built by the caller; the result only tells whether a row came back.
     */
    @RawQuery
    abstract fun updateUnits(query: SupportSQLiteQuery): Any?

    @Query("DELETE FROM groups")
    abstract fun clearGroups()

    @Query("DELETE FROM units")
    abstract fun clearUnits()

    @Query("DELETE FROM positions")
    abstract fun clearPositions()

    @Query("DELETE FROM commands")
    abstract fun clearCommands()

    @Query("DELETE FROM positions WHERE unitId = :unitId")
    abstract fun clearPosition(unitId: Long)

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    @Query("DELETE FROM sensors WHERE unitId = :unitId")
    abstract fun clearSensors(unitId: Long)

    @Query("DELETE FROM sensors ")
    abstract fun clearSensors()

    @Query("DELETE FROM trips ")
    abstract fun clearStates()

    /**
     * Inner joins keep only units with a monitoring row whose group exists, and a unit listed
     * under two groups comes back once per group. The group-name ordering is what lets ItemStorage
     * build its group map in name order.
     */
    @Query("SELECT units.*, groups.*, positions.* FROM units JOIN monitoring ON units.id = monitoring.unit_id JOIN groups ON monitoring.group_id = groups.g_id LEFT OUTER JOIN positions ON positions.unitId = units.id WHERE is_hosting = :isHosting ORDER BY groups.g_name, units.name")
    abstract fun getGroupedUnits(isHosting: Boolean): List<FullUnitWithGroup>

    @Query("SELECT * FROM groups")
    abstract fun getGroups(): List<GroupEntity>

    /**
     * Units of the tab whose monitoring row has no group, that is, the ungrouped ones.
     */
    @Query("SELECT units.*, positions.* FROM units JOIN monitoring ON units.id = monitoring.unit_id  LEFT OUTER JOIN positions ON positions.unitId = units.id  WHERE monitoring.group_id IS NULL AND monitoring.is_hosting = :isHosting ORDER BY units.name")
    abstract fun getUnits(isHosting: Boolean): List<UnitWithPosition>

    /**
     * Every stored unit, whether or not a monitoring row refers to it.
     */
    @Query("SELECT units.*, positions.* FROM units LEFT OUTER JOIN positions ON positions.unitId = units.id  ORDER BY units.name")
    abstract fun getAllUnits(): List<UnitWithPosition>

    @Query("SELECT * FROM units WHERE id = :unitId")
    abstract fun getUnit(unitId: Long): UnitEntity?

    @Query("SELECT units.*, positions.* FROM units LEFT OUTER JOIN positions ON positions.unitId = units.id WHERE id = :unitId ORDER BY units.name")
    abstract fun getUnitWithPosition(unitId: Long): UnitWithPosition?

    @Query("SELECT * FROM sensors WHERE unitId = :unitId")
    abstract fun getSensors(unitId: Long): List<SensorEntity>

    @Query("SELECT * FROM sensors")
    abstract fun getSensorsAll(): List<SensorEntity>

    /**
     * An empty id list deletes nothing.
     */
    @Query("DELETE FROM positions WHERE unitId IN (:unitIds)")
    abstract fun deletePositions(unitIds: List<Long>)

    @Query("DELETE FROM units WHERE id IN (:unitIds)")
    abstract fun deleteUnits(unitIds: List<Long>)

    @Query("DELETE FROM groups WHERE g_id IN (:groupIds)")
    abstract fun deleteGroups(groupIds: List<Long>)

    @Query("DELETE FROM sensors WHERE unitId = :unitId AND sensorId IN (:sensorIds)")
    abstract fun deleteSensors(unitId: Long, sensorIds: List<Long>)

    /**
     * Entries with a null unit or a null position are skipped on that side only, so a unit can be
     * saved without a position.
     */
    @Transaction
    open fun saveUnits(units: List<UnitWithPosition>) {
        insertUnits(units.mapNotNull { it.unit })
        insertPositions(units.mapNotNull { it.position })
    }

    /**
     * Removes the units with their positions, sensors and commands.
     */
    @Transaction
    open fun removeUnits(unitIds: List<Long>) {
        // All deletes share one transaction; when called from removeGroups or updateSessionUnits,
        // it joins theirs.
        deleteUnits(unitIds)
        deletePositions(unitIds)
        unitIds.forEach {
            // Sensors and commands are deleted unit by unit, two statements for each id.
            clearSensors(it)
            clearCommands(it)
        }
    }

    @Transaction
    open fun removeGroups(groupIds: List<Long>, unitIds: List<Long>) {
        deleteGroups(groupIds)
        removeUnits(unitIds)
    }

    @Transaction
    open fun updateUnits(units: List<UnitWithPosition>) {
        // Positions are inserted even for units whose @Update matched no row.
        units.forEach { it.unit?.let { unit -> updateUnits(unit) } }
        insertPositions(units.mapNotNull { it.position })
    }

    @Transaction
    open fun updateGroups(groups: List<GroupEntity>) {
        insertGroups(groups)
    }

    /**
     * Overwrites unitId on the caller's entity so the stored row belongs to the given unit.
     */
    @Transaction
    open fun updatePosition(unitId: Long, position: PositionEntity) {
        position.unitId = unitId
        insertPosition(position)
    }

    /**
     * Replaces the unit's whole sensor set: a sensor missing from the list is gone afterwards, and
     * an empty list clears them all.
     */
    @Transaction
    open fun updateSensors(unitId: Long, sensors: List<SensorEntity>) {
        clearSensors(unitId)
        insertSensors(sensors)
    }

    /**
     * removeIds are the units leaving the session; units are stored whole.
     */
    @Transaction
    open fun updateSessionUnits(units: List<UnitWithPosition>, removeIds: List<Long>) {
        // Removal runs before saving, so an id in both lists ends up stored. For example,
        // removeIds [7] with unit 7 in units leaves unit 7 saved, but with no sensors or commands
        // until they are written again.
        removeUnits(removeIds)
        saveUnits(units)
    }

    /**
     * removeIds are the groups leaving the session.
     */
    @Transaction
    open fun updateSessionGroups(groups: List<GroupEntity>, removeIds: List<Long>) {
        // Same order as updateSessionUnits: a group in both lists is deleted and then inserted
        // again.
        deleteGroups(removeIds)
        insertGroups(groups)
    }

    /**
     * One unit's update: sensors with neither name nor type were removed on the server; the units
     * in commandUnitIds have their commands replaced by commandEntities.
     */
    @Transaction
    open fun updatedItemFields(
        positions: List<PositionEntity>,
        sensors: List<SensorEntity>,
        query: SupportSQLiteQuery?,
        commandUnitIds: Set<Long>,
        commandEntities: List<CommandEntity>
    ) {
        insertPositions(positions)
        // Every sensor in the update is deleted by its unit and sensor id first, and then only
        // those with a name or type are inserted back. For example, unit 1 with sensor 5 (named)
        // and sensor 6 (name and type null) deletes 5 and 6 and inserts only 5.
        sensors.groupBy { it.unitId }.forEach { (unitId, list) -> deleteSensors(unitId, list.map { it.sensorId }) }
        insertSensors(sensors.filter { it.name != null || it.type != null })
        // A null query means no unit column changed.
        query?.let { updateUnits(it) }
        // Commands are replaced, not merged: every command of each listed unit is deleted before
        // the new list is inserted.
        commandUnitIds.forEach { clearCommands(it) }
        insertCommands(commandEntities)
    }
}
