/*
 * Builds a UnitState from a JSON array of objects, taking the trip from an element whose "trips"
 * is an object and the ignition flag from an element whose "ignition" is an object. Trips are
 * mapped by Gson, while ignition is read by scanning its entries in numeric key order. Later
 * elements overwrite earlier results, and a field that is never found stays null.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.model.UnitState
import kotlin.comparisons.compareValues

fun parseUnitState(gson:Gson, ja: JsonArray): UnitState {
    var trip: Trip? = null
    var ignition: Boolean? = null

    for (jeInner in ja) {
        if (jeInner.isJsonObject) {

            if (jeInner.asJsonObject.has("trips")) {
                if (jeInner.asJsonObject["trips"].isJsonObject) {
                    trip = parseTrips(gson,jeInner.asJsonObject["trips"].asJsonObject)
                    // Skipping the rest of the element means one that holds both "trips" and
                    // "ignition" yields only the trip.
                    continue
                }
            }
            if (jeInner.asJsonObject.has("ignition")) {
                if (jeInner.asJsonObject["ignition"].isJsonObject) {
                    ignition = parseIgnition(jeInner.asJsonObject["ignition"].asJsonObject)
                }
            }
        }
    }

    val unitState = UnitState()
    unitState.apply {
        this.trip = trip
        this.ignition = ignition
    }

    return unitState
}

private fun parseTrips(gson:Gson, jo: JsonObject): Trip {
    // The anonymous TypeToken subclass passes the Trip type to Gson.
    val type = object : TypeToken<Trip>() {}.type
    return gson.fromJson<Trip>(jo, type)
}

private fun parseIgnition(jo: JsonObject): Boolean? {
    var result: Boolean? = null

    val entries = jo.entrySet()

    // Keys are compared as Long, so "10" sorts after "9" rather than before it as text would; a
    // non-numeric key throws NumberFormatException.
    val sortedEntries = entries.sortedWith(Comparator { t, t2 -> compareValues(t.key.toLong(), t2.key.toLong()) })

    for (entry in sortedEntries) {
        val entryValue = entry.value

        if (entryValue.isJsonObject) {

            if (entry.value.asJsonObject.has("value")) {
                // -348201.3876 is treated as "no value"
                result = if (entry.value.asJsonObject["value"].asDouble != -348201.3876) {
                    // Any nonzero integer counts as true, so 2 gives true and 0 gives false.
                    entry.value.asJsonObject["value"].asInt != 0
                } else {
                    null
                }
                // Only the lowest-keyed entry that has "value" decides the result, even when that
                // result is null.
                break
            }
        }
    }

    return result
}
