/*
 * Shared JSON helpers for the remote parsers. parseError decides whether a reply is an error
 * object. check and its Int variants read optional keys and turn missing or JSON-null values into
 * null. parseItem builds an Item from one item object using those helpers, plus Gson for nested
 * lists and maps. For position and parameters it falls back to the last message under "lmsg". None
 * of the functions keep state, and a value of the wrong JSON kind makes the Gson accessor throw
 * rather than yield null.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.model.Command
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Sensor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Reads the whole body as one string, which consumes it, so a body can be turned into a tree only
 * once.
 */
fun ResponseBody.toJsonTree(): JsonElement = JsonParser.parseString(string())

/**
 * An object with a non-zero number under "error" is an error; anything else is not.
 */
fun parseError(je: JsonElement?): Error? {
    if (je == null || !je.isJsonObject) return null
    val jo = je.asJsonObject
    // A missing or JSON-null "error" means no error, and so does {"error": 0} at the next check.
    val code = jo.check("error") { it.asInt } ?: return null
    if (code == 0) return null
    // Example: {"error": 7, "reason": "x"} gives Error(7, "x"); without "reason" the reason is
    // null.
    return Error(code, jo.check("reason") { it.asString })
}

/**
 * Without a separate JVM name, this extension would compile to the same static signature as
 * parseError(JsonElement?) and clash with it.
 */
@JvmName("parseErrorOf")
fun JsonElement?.parseError(): Error? = parseError(this)

/**
 * A response without a body passes null and so yields no error.
 */
fun parseError(response: Response): Error? = parseError(response.body()?.toJsonTree())

fun <T> JsonObject.check(key: String, block: (JsonElement) -> T): T? {
    val je = get(key)
    // The block only runs for a present, non-null value, and it may itself return null.
    return if (je == null || je.isJsonNull) null else block(je)
}

/**
 * Accepts a number or a numeric string ("1").
 */
fun JsonObject.checkInt(key: String): Int? = check(key) {
    val primitive = it.asJsonPrimitive
    // A string goes through Double, so "3" and "3.9" both give 3, and a non-numeric string gives
    // null.
    if (primitive.isString) primitive.asString.toDoubleOrNull()?.toInt() else primitive.asInt
}

/**
 * Like checkInt, and also takes a boolean as 1 or 0.
 */
fun JsonObject.checkIntBool(key: String): Int? = check(key) {
    // Example: true gives 1, false gives 0, and "1" or 1 give 1 through checkInt.
    if (it.asJsonPrimitive.isBoolean) (if (it.asBoolean) 1 else 0) else checkInt(key)
}

fun parseFeatures(gson: Gson, jo: JsonObject): Features {
    val services = jo.check("svcs") {
        // Each service value is either a boolean, stored as 1 or 0, or a number; a missing "svcs"
        // becomes an empty map below.
        it.asJsonObject.entrySet().associate { (k, v) -> k to (if (v.asJsonPrimitive.isBoolean) (if (v.asBoolean) 1 else 0) else v.asInt) }
    }
    return Features(jo.checkIntBool("unlim") == 1, services ?: emptyMap())
}

/**
 * "prms" is {"name": {"v": value, ...}} or {"name": value}; gives name to value text.
 */
fun parseParameters(gson: Gson, jo: JsonObject): Map<String, String> =
    jo.entrySet().associate { (name, v) ->
        val value = if (v.isJsonObject) v.asJsonObject.get("v") else v
        // Example: {"a": {"v": 5}, "b": null, "c": [1]} gives a to "5", b to "" and c to "[1]"; an
        // object without "v" also gives "".
        name to (if (value == null || value.isJsonNull) "" else if (value.isJsonPrimitive) value.asString else value.toString())
    }

/**
 * Reads an item object of any class (unit, group, resource, user); missing keys stay null.
 */
fun parseItem(gson: Gson, jo: JsonObject): Item = Item().apply {
    id = jo.check("id") { it.asLong }
    name = jo.check("nm") { it.asString }
    cls = jo.checkInt("cls")
    measureSystem = jo.checkInt("mu")
    userAccessLevel = jo.check("uacl") { it.asLong }
    uid = jo.check("uid") { it.asString }
    hardware = jo.check("hw") { it.asLong }
    firstPhoneNumber = jo.check("ph") { it.asString }
    secondPhoneNumber = jo.check("ph2") { it.asString }
    iconUrl = jo.check("uri") { it.asString }
    changeIconCounter = jo.checkInt("ugi")
    mileageCounter = jo.check("cnm") { it.asLong }
    engineHoursCounter = jo.check("cneh") { it.asLong }
    // A present "pos" that is not an object does not fall back to "lmsg"; takeIf then leaves
    // position null.
    position = (jo.check("pos") { it } ?: jo.check("lmsg") { it.asJsonObject.get("pos") })
        ?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, Position::class.java) }
    parameters = (jo.check("prms") { it } ?: jo.check("lmsg") { it.asJsonObject.get("p") })
        ?.takeIf { it.isJsonObject }?.let { parseParameters(gson, it.asJsonObject) }
    // The anonymous TypeToken subclasses keep the generic type at runtime, so Gson builds
    // List<Command> and the other typed collections below.
    commands = jo.check("cmds") { gson.fromJson<List<Command>>(it, object : TypeToken<List<Command>>() {}.type) }
    sensors = jo.check("sens") { gson.fromJson<Map<Long, Sensor>>(it, object : TypeToken<Map<Long, Sensor>>() {}.type) }
    customFields = jo.check("flds") { parseFields(it.asJsonObject) }
    adminFields = jo.check("aflds") { parseFields(it.asJsonObject) }
    unitIds = jo.check("u") { gson.fromJson<List<Long>>(it, object : TypeToken<List<Long>>() {}.type) }
    property = jo.check("prp") { parseProperty(gson, it.asJsonObject) }
    resourceId = jo.check("bact") { it.asLong }
    mobileAppsModels = jo.check("mapps") {
        gson.fromJson<Map<Long, MobileAppModel>>(it, object : TypeToken<Map<Long, MobileAppModel>>() {}.type)
    }
}

private fun parseFields(jo: JsonObject): Map<Long, Pair<String, String>> =
    jo.entrySet().associate { (k, v) ->
        val field = v.asJsonObject
        // Keys must be numeric strings ("5" becomes 5L) or toLong throws; a missing "n" or "v"
        // becomes "".
        k.toLong() to Pair(field.check("n") { it.asString } ?: "", field.check("v") { it.asString } ?: "")
    }
