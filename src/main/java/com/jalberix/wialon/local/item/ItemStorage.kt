/*
 * Implements ItemLocal on top of ItemDao, UnitStateDao and CommandDao, converting UnitData,
 * GroupData and UnitState to Room entities and back. Fields with no column are held in a map keyed
 * by unit id and merged into every UnitData this class builds. A session load stores units whole,
 * while updateUnitsFields writes only the columns an update carries, through an UPDATE built from
 * COLUMNS. For a list of units, sensors are read in one query and grouped by unit id before each
 * UnitData is built.
 */
package com.jalberix.wialon.local.item

import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.ItemData.Field
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.unitstate.UnitStateDao
import com.jalberix.wialon.local.unitstate.UnitStateEntity

/**
 * Units come back with their position and sensors; which units a tab shows is decided by the
 * monitoring rows SessionStorage keeps.
 */
class ItemStorage(
    private val itemDao: ItemDao,
    private val unitStateDao: UnitStateDao,
    private val commandDao: CommandDao,
    private val monitoringDao: MonitoringDao
) : ItemLocal {

    // Drivers, trailers and custom fields have no column; they are kept here for the app's run.
    private val unstored = mutableMapOf<Long, Map<Field, Any>>()

    /**
     * Merges into any earlier entry with map plus, so a field the update carries replaces its old
     * value and absent fields keep theirs: {DRIVERS: a} plus {TRAILERS: b} gives both.
     */
    private fun keepUnstored(unit: UnitData) {
        val fields = unit.getNotNullFields().filterKeys { it in UNSTORED }
        if (fields.isNotEmpty()) unstored[unit.getId()] = unstored[unit.getId()].orEmpty() + fields
    }

    /**
     * Throws NullPointerException when no unit with this id is stored.
     */
    override fun getUnit(id: Long): UnitData = itemDao.getUnitWithPosition(id)!!.toData(itemDao.getSensors(id))

    /**
     * Units are stored whole, with their sensors and commands; removeIds leave the session.
     */
    override fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>) {
        // Each position is keyed by its unit's id; a unit without a position gets none, which
        // saveUnits skips.
        itemDao.updateSessionUnits(addUnits.map { UnitWithPosition(it.toEntity(), it.position?.toEntity(it.getId())) }, removeIds)
        addUnits.forEach { unit ->
            keepUnstored(unit)
            // Sensors and commands are written only when the unit carries a list, each write in
            // its own transaction after the unit rows; an empty sensor list clears the unit's
            // stored sensors.
            unit.sensors?.let { sensors -> itemDao.updateSensors(unit.getId(), sensors.map { it.toEntity() }) }
            unit.commands?.let { commands -> commandDao.updateCommands(unit.getId(), commands.map { it.toEntity(unit.getId()) }) }
        }
    }

    override fun removeUnits(units: List<Long>) = itemDao.removeUnits(units)

    /**
     * Ungrouped units of the tab, with their positions and sensors.
     */
    override fun getUnits(isHosting: Boolean): List<UnitData> = itemDao.getUnits(isHosting).toData()

    override fun getAllUnits(): List<UnitData> = itemDao.getAllUnits().toData()

    /**
     * Applies only the fields each update carries, one unit at a time.
     */
    override fun updateUnitsFields(units: List<UnitData>) {
        units.forEach { unit ->
            val id = unit.getId()
            keepUnstored(unit)
            val present = unit.getNotNullFields()
            // Only fields with a column become SET pairs, and PROPERTY is turned into JSON. For
            // example, {NAME: "Truck", DRIVERS: d} gives "UPDATE units SET name = ? WHERE id = ?"
            // with args ["Truck", id], while DRIVERS has gone to the in-memory map.
            val columns = present.keys.mapNotNull { field -> COLUMNS[field]?.let { it to columnValue(field, present.getValue(field)) } }
            // Column names come from COLUMNS and values are bound as arguments; with no column
            // fields the query is null and no UPDATE runs.
            val query = if (columns.isEmpty()) null else SimpleSQLiteQuery(
                "UPDATE units SET " + columns.joinToString(", ") { it.first + " = ?" } + " WHERE id = ?",
                (columns.map { it.second } + id).toTypedArray()
            )
            // Position, sensors, columns and commands of one unit commit together. The unit's
            // commands are cleared only when the update carries a command list, even an empty one.
            itemDao.updatedItemFields(
                listOfNotNull(unit.position?.toEntity(id)),
                unit.sensors?.map { it.toEntity() } ?: emptyList(),
                query,
                if (unit.commands != null) setOf(id) else emptySet(),
                unit.commands?.map { it.toEntity(id) } ?: emptyList()
            )
        }
    }

    override fun updateUnitsStates(unitsState: List<UnitState>) = unitStateDao.insertStates(unitsState.map { it.toEntity() })

    override fun getUnitState(unitId: Long): UnitState? = unitStateDao.getState(unitId)?.toData()

    /**
     * Keyed by unit id; if two states share an id, the later one wins.
     */
    override fun getUnitStates(): Map<Long, UnitState>? = unitStateDao.getStates().associate { it.unitId to it.toData() }

    override fun updateSessionGroups(groups: List<GroupData>, removeIds: List<Long>) =
        itemDao.updateSessionGroups(groups.map { GroupEntity(it.id, it.name, it.iconUrl, it.unitIds) }, removeIds)

    override fun removeGroups(groups: List<Long>, units: List<Long>) = itemDao.removeGroups(groups, units)

    /**
     * Groups in name order, each with its monitored units.
     */
    override fun getGroupedUnits(isHosting: Boolean): Map<GroupData, List<UnitData>> {
        // All sensors are read once and grouped by unit, rather than one query per unit.
        val sensors = itemDao.getSensorsAll().groupBy { it.unitId }
        // groupBy keeps keys in first-seen order, so the map follows the query's group-name order;
        // rows merge under one key only when their GroupData values are equal. A null group name
        // becomes an empty string, and null unit ids become an empty list.
        return itemDao.getGroupedUnits(isHosting).groupBy(
            { GroupData(it.group!!.id, it.group.name ?: "", it.group.iconUrl, it.group.unitIds ?: emptyList()) },
            { it.unit!!.toData(it.position, sensors[it.unit.id] ?: emptyList()) }
        )
    }

    private fun List<UnitWithPosition>.toData(): List<UnitData> {
        val sensors = itemDao.getSensorsAll().groupBy { it.unitId }
        // The !! throws when a row carries no unit.
        return map { it.toData(sensors[it.unit!!.id] ?: emptyList()) }
    }

    private fun UnitWithPosition.toData(sensors: List<SensorEntity>): UnitData = unit!!.toData(position, sensors)

    /**
     * Fields from the in-memory map are put last; a unit that no update has carried since the
     * process started lacks them.
     */
    private fun UnitEntity.toData(position: PositionEntity?, sensors: List<SensorEntity>): UnitData = UnitData(id).also {
        it.put(Field.UID, uid)
        it.put(Field.NAME, name)
        it.put(Field.HARDWARE, hardware)
        it.put(Field.FIRST_PHONE, firstPhoneNumber)
        it.put(Field.SECOND_PHONE, secondPhoneNumber)
        it.put(Field.ICON_URL, iconUrl)
        it.put(Field.CHANGE_ICON_COUNTER, changeIconCounter)
        it.put(Field.USER_ACCESS_LEVEL, userAccessLevel)
        it.put(Field.MEASURE_SYSTEM, measureSystem)
        it.put(Field.PROPERTY, property)
        it.put(Field.MILEAGE_COUNTER, mileageCounter)
        it.put(Field.ENGINE_HOURS_COUNTER, engineHoursCounter)
        it.put(Field.POSITION, position?.let { p -> PositionData(p.latitude, p.longitude, p.altitude, p.speed, p.course, p.satellitesCount, p.time) })
        it.put(Field.SENSORS, sensors.map { e ->
            SensorData(e.unitId, e.sensorId, e.name, e.type, e.description, e.metrics, e.sensorFlags, e.parameter, e.configuration)
        })
        unstored[id]?.forEach { (field, value) -> it.put(field, value) }
    }

    private fun UnitData.toEntity() = UnitEntity(getId(), uid, name, hardware, firstPhoneNumber, secondPhoneNumber, iconUrl,
        changeIconCounter, userAccessLevel, measureSystem, property, mileageCounter, engineHoursCounter)

    private fun PositionData.toEntity(unitId: Long) =
        PositionEntity(unitId, latitude, longitude, altitude, speed, course, satellitesCount, time)

    private fun SensorData.toEntity() =
        SensorEntity(unitId, sensorId, name, type, description, metrics, sensorFlags, parameter, configuration)

    private fun CommandData.toEntity(unitId: Long) =
        CommandEntity(name, commandType, params, accessLevel).also { it.unitId = unitId }

    private fun UnitState.toEntity() = UnitStateEntity(unitId, from?.timeMs, from?.y, from?.x, to?.timeMs, to?.y, to?.x,
        state, ignition, maxSpeed, currSpeed, avgSpeed, avgSpeedWithMetrics, distance, distanceWithMetrics, odometer, course, altitude)

    /**
     * A Point is dropped only when all three of its columns are null; fromTime 5 with null
     * coordinates still gives Point(5, null, null).
     */
    private fun UnitStateEntity.toData() = UnitState(unitId,
        if (fromTime == null && fromY == null && fromX == null) null else Point(fromTime, fromY, fromX),
        if (toTime == null && toY == null && toX == null) null else Point(toTime, toY, toX),
        state, ignition, maxSpeed, currSpeed, avgSpeed, avgSpeedWithMetrics, distance, distanceWithMetrics, odometer, course, altitude)

    /**
     * PROPERTY is the one column stored as JSON text; other values are bound as they are. The cast
     * throws if a PROPERTY value is not a UnitPropertyData.
     */
    private fun columnValue(field: Field, value: Any): Any? =
        if (field == Field.PROPERTY) UnitPropertyToStringConverter.convert(value as UnitPropertyData) else value

    private companion object {
        /**
         * Fields that keepUnstored holds in memory instead of in a column.
         */
        val UNSTORED = setOf(Field.DRIVERS, Field.TRAILERS, Field.CUSTOM_FIELDS, Field.ADMIN_FIELDS)

        /**
         * Field-to-column map for the UPDATE in updateUnitsFields; a field absent from it is never
         * written as a unit column.
         */
        val COLUMNS = mapOf(
            Field.UID to "uid",
            Field.NAME to "name",
            Field.HARDWARE to "hardware",
            Field.FIRST_PHONE to "firstPhoneNumber",
            Field.SECOND_PHONE to "secondPhoneNumber",
            Field.ICON_URL to "iconUrl",
            Field.CHANGE_ICON_COUNTER to "changeIconCounter",
            Field.USER_ACCESS_LEVEL to "userAccessLevel",
            Field.MEASURE_SYSTEM to "measureSystem",
            Field.PROPERTY to "property",
            Field.MILEAGE_COUNTER to "mileageCounter",
            Field.ENGINE_HOURS_COUNTER to "engineHoursCounter"
        )
    }
}
