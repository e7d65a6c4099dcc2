/*
 * Turns raw OkHttp responses from the events and commands endpoints into RemoteResponse values.
 * Every parser reads the body as a JSON tree and returns early with the error from parseError when
 * one is present; otherwise it extracts its own payload. Event loading merges trip and lls entries
 * found under the reply's selector object, messages are passed on as a raw string, and command
 * templates are built with one Field for each usable prop.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.commands.CommandTemplate
import com.jalberix.wialon.remote.commands.Field
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Trip
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.toJsonTree

import okhttp3.Response

internal fun parseLoadEventsResponse(response: Response): RemoteResponse<List<Event>> {
    // When parseError reports no error, the later json!! requires that the body was present and
    // parsed.
    val json = response.body()?.toJsonTree()
    val error = parseError(json)
    if (error != null) {
        return RemoteResponse(error = error)
    }
    val eventList = arrayListOf<Event>()
    // A missing selector, or one that is not an object, is not an error: the call succeeds with an
    // empty list.
    if (json!!.isJsonObject && json.asJsonObject.has("selector")) {
        val jsonSelector = json.asJsonObject.get("selector")
        if (jsonSelector.isJsonObject) {
            val selectorObject = json.asJsonObject.get("selector").asJsonObject
            if (selectorObject.has("trips")) {
                val tripsObject = selectorObject.get("trips")
                if (tripsObject.isJsonObject) {
                    val tripsJson = selectorObject.get("trips").asJsonObject
                    // Trips are added before lls entries, so in the result all trip events come
                    // first, each mapped to an Event by toData.
                    val trips = extractTripsEvents(tripsJson).map { it.toData() }
                    eventList.addAll(trips)
                }
            }
            if (selectorObject.has("lls")) {
                val llsObject = selectorObject.get("lls")
                if (llsObject.isJsonObject) {
                    val llsJson = selectorObject.get("lls").asJsonObject
                    val llsList = extractLlsEvents(llsJson).map { it.toData() }
                    eventList.addAll(llsList)
                }
            }
        }
    }
    return RemoteResponse(data = eventList)
}

internal fun extractTripsEvents(tripsObject: JsonObject): List<Trip> {
    val tripsList = arrayListOf<Trip>()
    // Keys are ignored and every array value is flattened in entry order; non-array values are
    // skipped, e.g. {"a":[t1,t2],"b":5,"c":[t3]} gives [t1,t2,t3].
    for ((_, value) in tripsObject.entrySet()) {
        if (value.isJsonArray) {
            val gson = Gson()
            val events: List<Trip> =
                gson.fromJson(
                    value.asJsonArray, object : TypeToken<List<Trip>>() {

                    }.type
                )
            tripsList.addAll(events)
        }
    }
    return tripsList
}

/**
 * Flattens every array value in the lls object in the same way as extractTripsEvents does, here
 * into Lls objects.
 */
internal fun extractLlsEvents(llsObject: JsonObject): List<Lls> {
    val llsList = arrayListOf<Lls>()
    for ((_, value) in llsObject.entrySet()) {
        if (value.isJsonArray) {
            val gson = Gson()
            val events: List<Lls> =
                gson.fromJson(
                    value.asJsonArray, object : TypeToken<List<Lls>>() {

                    }.type
                )
            llsList.addAll(events)
        }
    }
    return llsList
}

/**
 * Returns the messages field as a plain string; a reply without it becomes an error response built
 * from a default Error().
 */
internal fun parseMessagesResponse(response: Response): RemoteResponse<String> {
    val json = response.body()?.toJsonTree()
    val error = parseError(json)
    if (error != null) {
        return RemoteResponse(error = error)
    }
    if (json!!.isJsonObject && json.asJsonObject.has("messages")) {
        val jsonMessages = json.asJsonObject.get("messages")
        return RemoteResponse(data = jsonMessages.asString)
    }
    return RemoteResponse(error = Error())
}

internal fun parseAvailableCommands(response: Response): RemoteResponse<List<CommandTemplate>> {
    val json = response.body()?.toJsonTree()
    val error = parseError(json)
    if (error != null) {
        return RemoteResponse(error = error)
    }
    val commands = arrayListOf<CommandTemplate>()

    // Each top-level key is a command name; the casts expect an object at the root and an object
    // for each value, otherwise a ClassCastException is thrown.
    val elements = (json!! as JsonObject).entrySet()
    for ((key, value) in elements) {
        val commandTemplate = CommandTemplate(name = key)
        if ((value as JsonObject).has("props")) {
            // Non-object props and props without a type are dropped, so type is never null in the
            // fields that remain.
            val props = (value["props"] as JsonArray).mapNotNull { element ->
                if (!element.isJsonObject) {
                    return@mapNotNull null
                }
                (element as JsonObject).run {
                    if (!has("type")) {
                        return@mapNotNull null
                    }
                    val options =
                        if (has("value")) getAsJsonArray("value").toString() else null

                    Field(
                        name = if (has("label")) get("label").asString else null,
                        type = if (has("type")) get("type").asString else null,
                        title = if (has("title")) get("title").asString else null,
                        defaultValue = if (has("defaultValue")) get("defaultValue").asString else null,
                        validate = if (has("validate")) get("validate").asString else null,
                        min = if (has("min")) get("min").asDouble else null,
                        max = if (has("max")) get("max").asDouble else null,
                        maxLength = if (has("maxLength")) get("maxLength").asInt else null,
                        required = if (has("require")) {
                            // "require" may come either as 0/1 or as a boolean
                            try {
                                get("require").asInt == 1
                            } catch (e: NumberFormatException) {
                                get("require").asBoolean
                            }
                        } else {
                            // A prop with no require key is treated as optional.
                            false
                        },
                        options = options
                    )
                }
            }.toMutableList()

            commandTemplate.props.addAll(props)
        }
        // A template is added even when it has no props key, leaving its prop list empty.
        commands.add(commandTemplate)
    }
    return RemoteResponse(data = commands)
}
