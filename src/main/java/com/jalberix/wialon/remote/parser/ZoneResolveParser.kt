/*
 * Turns a JSON array of zone records into Zone objects, keeping only the object elements that
 * carry all of "id", "rid", "n", "ar" and "c". rid and id go to the constructor and name, colour
 * and area are set afterwards. Other elements are dropped without an error. Errors from parseError
 * are returned before any parsing.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.remote.core.RemoteResponse

class ZoneResolveParser(gson: Gson) : ResponseParser<List<Zone>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<Zone>> {
        val errorItem = parseError(je)
        if (errorItem != null) {
            return RemoteResponse(errorItem)
        }
        val zones = mutableListOf<Zone>()

        // A null element that gets past the error check throws here instead of yielding an empty
        // list.
        if (je == null) throw NullPointerException()
        for (content in je.asJsonArray!!) {
            var zone: Zone? = null

            if (content.isJsonObject) {

                if (content.asJsonObject.has("id") &&
                        content.asJsonObject.has("rid") &&
                        content.asJsonObject.has("n") &&
                        content.asJsonObject.has("ar") &&
                        content.asJsonObject.has("c")

                ) {
                    // The constructor takes rid first, so {"id":5,"rid":12,...} becomes Zone(12,
                    // 5).
                    zone = Zone(content.asJsonObject["rid"].asLong, content.asJsonObject["id"].asLong).apply {
                        this.name = content.asJsonObject["n"].asString
                        this.color = content.asJsonObject["c"].asInt
                        this.area = content.asJsonObject["ar"].asDouble
                    }

                }
            }
            // zone stays null for non-object elements and for records missing any of the five
            // keys, so those are skipped.
            if (zone != null) {
                zones.add(zone)
            }
        }

        return RemoteResponse(zones)
    }
}
