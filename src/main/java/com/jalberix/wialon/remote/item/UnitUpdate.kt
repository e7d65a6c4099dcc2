/*
 * Turns the changed fields of a unit update into UnitData entries, one per unit id that parse has
 * seen, and getResult returns them all. parse sets the current id and maps each known key to a
 * field. Every helper first looks up the entry for that id and either creates it with the new
 * field or writes into it. Plain values simply overwrite, while properties and sensors are merged
 * with what an earlier update on the same instance stored.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.Command
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.parser.parseParameters
import com.jalberix.wialon.remote.parser.parseProperty

class UnitUpdate(private val gson: Gson) {
	private var unitId: Long = 0
	/**
	 * Holds at most one UnitData per id, since each helper searches by unitId before adding.
	 */
	private val units: MutableList<UnitData> = mutableListOf()

	fun getResult(): List<UnitData> = units

	/**
	 * hostUrl is put in front of the icon path from "uri"; keys not listed below are ignored.
	 */
	fun parse(unitId: Long, jo: JsonObject, hostUrl: String = "") {
		this.unitId = unitId

		val type = object : TypeToken<Map<String, JsonElement>>() {}.type
		val params: Map<String, JsonElement> = gson.fromJson(jo, type)
		for ((key, value) in params) {
			when (key) {
				"ph" -> append(ItemData.Field.FIRST_PHONE, value.asString)
				"ph2" -> append(ItemData.Field.SECOND_PHONE, value.asString)
				"cnm" -> append(ItemData.Field.MILEAGE_COUNTER, value.asLong)
				"cneh" -> append(ItemData.Field.ENGINE_HOURS_COUNTER, value.asLong)
				"pos" -> append(ItemData.Field.POSITION, parsePosition(value.asJsonObject.toString()))
				"cmds" -> append(ItemData.Field.COMMANDS, parseCommands(value))
				"prms" -> append(ItemData.Field.PARAMETERS, parseParameters(Gson(), value.asJsonObject))
				"mu" -> append(ItemData.Field.MEASURE_SYSTEM, value.asInt)
				"uacl" -> append(ItemData.Field.USER_ACCESS_LEVEL, value.asInt)
				"hw" -> append(ItemData.Field.HARDWARE, value.asLong)
				"uri" -> append(ItemData.Field.ICON_URL, hostUrl + value.asString)
				"uid" -> append(ItemData.Field.UID, value.asString)
				"ugi" -> append(ItemData.Field.CHANGE_ICON_COUNTER, value.asInt)
				"nm" -> {
					// Only &lt; and &gt; are unescaped, e.g. "a&lt;b&gt;" becomes "a<b>"; other
					// entities stay as sent.
					val unescapeHtml = value.asString
						.replace("&lt;", "<")
						.replace("&gt;", ">")
					append(ItemData.Field.NAME, unescapeHtml)
				}
				"sensu" -> appendSensors(parseUnitSensors(value.asJsonArray, unitId))
				"prpu" -> appendProperty(parseUnitProperty(value.asJsonObject.toString()))
			}
		}
	}

	private fun append(field: ItemData.Field, value: Any?) {
		// Matching on unitId lets repeated parse calls for the same id add fields to one entry
		// instead of creating a second one.
		val unit = units.firstOrNull { it.getId() == unitId }
		if (unit == null) {
			units.add(UnitData(unitId, field, value))
		} else {
			unit.put(field, value)
		}
	}

	private fun appendProperty(property: UnitPropertyData) {
		val unit = units.firstOrNull { it.getId() == unitId }
		if (unit == null) {
			units.add(UnitData(unitId, ItemData.Field.PROPERTY, property))
		} else {
			val stored = unit.get(ItemData.Field.PROPERTY) as? UnitPropertyData
			if (stored == null) {
				unit.put(ItemData.Field.PROPERTY, property)
			} else {
				val data = mergeProperty(stored, property)
				unit.put(ItemData.Field.PROPERTY, data)
			}
		}
	}

	/**
	 * Mutates and returns oldProperty, copying only the fields that are non-null in the update, so
	 * fields the update leaves out keep their earlier values.
	 */
	private fun mergeProperty(oldProperty: UnitPropertyData, newProperty: UnitPropertyData): UnitPropertyData {
		for ((field, value) in newProperty.getNotNullFields()) {
			oldProperty.put(field, value)
		}
		return oldProperty
	}

	private fun appendSensors(sensors: List<SensorData>) {
		val unit = units.firstOrNull { it.getId() == unitId }
		if (unit == null) {
			units.add(UnitData(unitId, ItemData.Field.SENSORS, sensors))
		} else {
			val stored = unit.get(ItemData.Field.SENSORS) as? List<SensorData>
			val data = mutableListOf<SensorData>()
			if (stored == null) {
				unit.put(ItemData.Field.SENSORS, sensors)
			} else {
				// keep stored sensors that are not replaced by the update
				for (oldValue in stored) {
					if (sensors.none { it.sensorId == oldValue.sensorId }) {
						data.add(oldValue)
					}
				}
				// Updated sensors go after the kept ones, e.g. stored [1, 2] with update [2']
				// gives [1, 2']; an empty sensor built from a JSON null body also replaces the
				// stored sensor with its id.
				data.addAll(sensors)
				unit.put(ItemData.Field.SENSORS, data)
			}
		}
	}

	/**
	 * Uses the same [id, body] shape as the notification arrays and needs at least two elements:
	 * an object body yields one sensor bound to unitId, a JSON null body yields an empty sensor
	 * with that id, and anything else yields an empty list.
	 */
	private fun parseUnitSensors(ja: JsonArray, unitId: Long): List<SensorData> {
		val sensors = mutableListOf<SensorData>()
		val sensorId = ja[0]?.asInt

		val sensorJson: JsonElement? = ja[1]
		if (sensorJson != null && sensorJson.isJsonObject) {
			val sensor = gson.fromJson(sensorJson.asJsonObject, Sensor::class.java)
			sensors.add(sensor.toSensorData(unitId))
		} else if (ja[1].isJsonNull || ja[1] == null) {
			if (sensorId != null) {
				val sensor = SensorData.createEmpty(unitId, sensorId)
				sensors.add(sensor)
			}
		}
		return sensors
	}

	private fun parseUnitProperty(json: String): UnitPropertyData {
		val parser = JsonParser()
		// The property JSON arrives as a string and is parsed back into an object before
		// parseProperty converts it.
		val jo = parser.parse(json).asJsonObject
		return parseProperty(gson, jo).toUnitPropertyData()
	}

	private fun parseCommands(je: JsonElement): List<CommandData> {
		val commands: List<Command> = gson.fromJson(je, object : TypeToken<List<Command>>() {}.type)
		// commands reserved for the app itself are skipped
		return commands.filterNot {
			it.name.startsWith("__app__")
		}.map { it.toData() }
	}

	private fun parsePosition(json: String): PositionData {
		// The caller serializes the position object to a string, and it is read back here with the
		// injected Gson.
		val remote = gson.fromJson(json, Position::class.java)
		return remote.toData()
	}
}
