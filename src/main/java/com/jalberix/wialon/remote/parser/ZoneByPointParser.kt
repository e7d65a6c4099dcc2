/*
 * Converts a zones-by-point reply into a map from resource id string to zone ids, or passes the
 * server error through.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse

/**
 * Reads {"<resourceId>": [zoneId, ...]}; anything else gives no zones.
 */
class ZoneByPointParser(gson: Gson) : ResponseParser<Map<String, List<Number>>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<Map<String, List<Number>>> {
        parseError(je)?.let { return RemoteResponse(it) }
        if (je == null || !je.isJsonObject) return RemoteResponse(emptyMap())
        // Example: {"300": [2, 5]} gives "300" to [2L, 5L]; each value must be an array.
        return RemoteResponse(je.asJsonObject.entrySet().associate { (k, v) -> k to v.asJsonArray.map<JsonElement, Number> { it.asLong } })
    }
}
