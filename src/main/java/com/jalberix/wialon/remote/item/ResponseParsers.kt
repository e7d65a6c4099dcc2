package com.jalberix.wialon.remote.item

import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.UnitEvent
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

private fun Response.json(): JsonElement? = body()?.toJsonTree()

private fun JsonElement.text(): String? = if (isJsonNull) null else if (isJsonPrimitive) asString else toString()

/**
 * Reads [{"id": sensorId, "value": text}], or the grouped form {"<type>": {"<sensorId>": value}}
 * where value is text or {"value": text}.
 */
fun Response.parseEventsResponse(): RemoteResponse<List<UnitEvent>> {
    val json = json()
    parseError(json)?.let { return RemoteResponse(it) }
    val events = mutableListOf<UnitEvent>()
    when {
        json == null -> return RemoteResponse(Error())
        json.isJsonArray -> json.asJsonArray.forEach { e ->
            val jo = e.asJsonObject
            events.add(UnitEvent(jo.get("id")?.text(), jo.get("value")?.text()))
        }
        json.isJsonObject -> json.asJsonObject.entrySet().forEach { (_, group) ->
            if (group.isJsonObject) group.asJsonObject.entrySet().forEach { (id, v) ->
                events.add(UnitEvent(id, if (v.isJsonObject) v.asJsonObject.get("value")?.text() else v.text()))
            }
        }
    }
    return RemoteResponse(events)
}

/**
 * Reads a JSON array of address strings, one per requested coordinate, in order.
 */
fun Response.parseGetAddressResponse(): RemoteResponse<List<String>> {
    val json = json()
    parseError(json)?.let { return RemoteResponse(it) }
    if (json == null || !json.isJsonArray) return RemoteResponse(Error())
    return RemoteResponse(json.asJsonArray.map { it.text() ?: "" })
}

/**
 * Reads the resource/get_zone_data reply [{"id", "n", ...}] into zone names.
 */
fun Response.parseResolveZoneName(): RemoteResponse<List<String>> {
    val json = json()
    parseError(json)?.let { return RemoteResponse(it) }
    if (json == null || !json.isJsonArray) return RemoteResponse(Error())
    return RemoteResponse(json.asJsonArray.mapNotNull { it.asJsonObject.get("n")?.text() })
}
