/*
 * A unit whose values live in the ItemData field map, so partial server updates can be put into
 * one object. The id is stored at construction, and any other field is present only once it has
 * been put. Getters read and cast the stored value on each call; numeric fields go through Number,
 * so a parser's Int, Long or Double converts to the declared type.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData

/**
 * A unit; only the fields set by the server update are present.
 */
class UnitData(unitId: Long) : ItemData() {

    init {
        fields[Field.ID] = unitId
    }

    constructor(unitId: Long, field: Field, value: Any?) : this(unitId) {
        put(field, value)
    }

    /**
     * Every Field counts as available for a unit.
     */
    override fun getAvailableFields(): Set<Field> = Field.values().toSet()

    /**
     * Reads back the Long stored by the init block.
     */
    fun getId(): Long = fields[Field.ID] as Long

    val uid: String? get() = fields[Field.UID] as String?
    val name: String? get() = fields[Field.NAME] as String?
    val hardware: Long? get() = (fields[Field.HARDWARE] as Number?)?.toLong()
    val firstPhoneNumber: String? get() = fields[Field.FIRST_PHONE] as String?
    val secondPhoneNumber: String? get() = fields[Field.SECOND_PHONE] as String?
    val iconUrl: String? get() = fields[Field.ICON_URL] as String?
    val changeIconCounter: Int? get() = (fields[Field.CHANGE_ICON_COUNTER] as Number?)?.toInt()
    /**
     * For example, a Double 3.0 stored for USER_ACCESS_LEVEL reads as 3L; a value of any other
     * type fails the cast.
     */
    val userAccessLevel: Long? get() = (fields[Field.USER_ACCESS_LEVEL] as Number?)?.toLong()
    val measureSystem: Int? get() = (fields[Field.MEASURE_SYSTEM] as Number?)?.toInt()
    val property: UnitPropertyData? get() = fields[Field.PROPERTY] as UnitPropertyData?
    val position: PositionData? get() = fields[Field.POSITION] as PositionData?
    val mileageCounter: Long? get() = (fields[Field.MILEAGE_COUNTER] as Number?)?.toLong()
    val engineHoursCounter: Long? get() = (fields[Field.ENGINE_HOURS_COUNTER] as Number?)?.toLong()
    /**
     * List and map casts check only the container type; parameters alone falls back to an empty
     * map instead of null.
     */
    val sensors: List<SensorData>? get() = fields[Field.SENSORS] as List<SensorData>?
    val commands: List<CommandData>? get() = fields[Field.COMMANDS] as List<CommandData>?
    val parameters: Map<String, String> get() = fields[Field.PARAMETERS] as Map<String, String>? ?: emptyMap()
    val drivers: List<Driver>? get() = fields[Field.DRIVERS] as List<Driver>?
    val trailers: List<Trailer>? get() = fields[Field.TRAILERS] as List<Trailer>?
    val customFields: Map<Long, Pair<String, String>>? get() = fields[Field.CUSTOM_FIELDS] as Map<Long, Pair<String, String>>?
    val adminFields: Map<Long, Pair<String, String>>? get() = fields[Field.ADMIN_FIELDS] as Map<Long, Pair<String, String>>?
}
