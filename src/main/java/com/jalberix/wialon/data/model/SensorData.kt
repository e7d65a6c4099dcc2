/*
 * Holds one unit sensor and reads popup visibility and position from its JSON configuration each
 * time they are accessed.
 */
package com.jalberix.wialon.data.model

import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * A unit sensor. appearInPopup and position are read from the configuration JSON
 * ("appear_in_popup", "pos").
 */
class SensorData(
    val unitId: Long,
    val sensorId: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val sensorFlags: Int?,
    val parameter: String?,
    val configuration: String?,
    var value: String? = null
) {

    /**
     * Accepts a JSON boolean as it is, or a number where 0 means false and anything else true,
     * e.g. 2 gives true.
     */
    val appearInPopup: Boolean?
        get() = config("appear_in_popup")?.let { if (it.isBoolean) it.asBoolean else it.asInt != 0 }

    val position: Int?
        get() = config("pos")?.asInt

    /**
     * Parses again on every call; every exception is caught, so a null configuration, text that is
     * not a JSON object, or a missing or non-primitive key gives null.
     */
    private fun config(key: String): JsonPrimitive? = try {
        JsonParser.parseString(configuration ?: "").asJsonObject.getAsJsonPrimitive(key)
    } catch (e: Exception) {
        null
    }

    companion object {
        fun createEmpty(unitId: Long, sensorId: Int): SensorData =
            SensorData(unitId, sensorId.toLong(), null, null, null, null, null, null, null)
    }
}
