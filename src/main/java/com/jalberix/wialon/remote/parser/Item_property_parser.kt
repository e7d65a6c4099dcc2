/*
 * Maps raw JSON from remote responses into Property objects. parseProperty copies flag and number
 * fields straight across and passes string-encoded JSON fields to the private decoders, which
 * catch every exception and return a fixed fallback value. parseMessagesProperty reads a
 * two-element array: an unread count, then either one message object or JSON null.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.remote.model.Property

/**
 * Parses property_item fields from response.
 */
fun parseProperty(gson: Gson, jo: JsonObject) : Property {
    val property = Property()
    property.run {
        mapLayer = jo.checkInt("m_ml")
        ringtoneId = jo.checkInt("m_rt")
        timeZone = jo.checkInt("tz")
        showDirection = jo.checkInt("muf")
        imageRotation = jo.checkIntBool("img_rot")
        monitoringMode = jo.checkIntBool("m_mm")
        trafficLayer = jo.checkIntBool("m_mt")
        unitIcons = jo.checkIntBool("m_ui")
        unitNames = jo.checkIntBool("m_un")
        groupUnits = jo.checkIntBool("m_gu")
        geofences = jo.checkIntBool("m_ge")
        geofenceInsteadAddress = jo.checkIntBool("m_gia")
        // m_monu and monu hold an id list encoded as a JSON string, and duplicates are dropped, so
        // "[5,5,7]" gives [5,7]; a decode failure gives [0].
        mobileMonitoringUnitIds = jo.check("m_monu") {parseMonitoringIds(gson, it).distinct()}
        hostingMonitoringUnitIds = jo.check("monu") {parseMonitoringIds(gson, it).distinct()}
        // Only the "add" list of this update object is kept.
        hostingMonitoringUnitsCreatedIds = jo.check("mon_units_update") { parseMonitoringUnitsCreatedIds(gson, it)
        }
        mobileMonitoringGroupIds = jo.check("m_mongr") {parseGroupIds(gson, it)}
        hostingMonitoringGroupIds = jo.check("mongr") {parseGroupIds(gson, it)}
        email = jo.check("email") { it.asString }
        addressFormat = jo.check("us_addr_fmt") { it.asString }
        mapZonesOld = jo.check("zlst") { it.asString }
        mapZones = jo.check("znsvlist") { it.asString }
        znsn = jo.check("znsn") { it.asString }
        zlg = jo.check("zlg") { it.asString }
    }
    return property
}

/**
 * The element's string value is decoded, not the element itself, so a non-string element or bad
 * JSON inside it falls to the catch and returns the single id 0.
 */
private fun parseMonitoringIds(gson: Gson, je: JsonElement): List<Long> {
    return try {
        gson.fromJson(je.asString, object : TypeToken<List<Long>>() {}.type)
    } catch (e: Exception) {
        listOf(0L)
    }
}

/**
 * Decodes a string-encoded object of id lists and keeps the "add" entry: {"add":[3],"del":[4]}
 * gives [3]. A missing "add" key, a null value or a decode failure gives an empty list.
 */
private fun parseMonitoringUnitsCreatedIds(gson: Gson, je: JsonElement): List<Long> {
    return try {
        val json = gson.fromJson<Map<String,List<Long>>>(je.asString, object :
            TypeToken<Map<String,List<Long>>>() {}.type)
        if (json.containsKey("add")) {
            json["add"] ?: listOf()
        } else {
            listOf()
        }
    } catch (e: Exception) {
        listOf()
    }
}

/**
 * Gson turns the object's string keys into Long, so {"12":[1,2]} becomes 12 -> [1,2]; on failure
 * the map {0 -> [0]} is returned.
 */
private fun parseGroupIds(gson: Gson, je: JsonElement): Map<Long,List<Long>> {
    return try {
         gson.fromJson<Map<Long, List<Long>>>(je.asString, object :
            TypeToken<Map<Long, List<Long>>>() {}.type)

    } catch (e: Exception) {
        mapOf<Long, List<Long>>(0L to listOf(0L))
    }
}

/**
 * Index 0 must hold the new-message count and index 1 a message object or JSON null. The resulting
 * userMessages list holds at most one entry.
 */
fun parseMessagesProperty(ja: JsonArray) : Property{
    val property = Property()

    val list = ArrayList<UserMessageModel>()

    val newMessagesCount = ja[0]?.asInt
    if (ja[1]?.isJsonObject == true) {
        val jo = ja[1].asJsonObject
        if (jo.has("id")) {
            // The "d" field is itself a JSON string, so it is parsed a second time to reach the
            // body text.
            val dataString = jo["d"].asString
            val messageAuthor = jo["h"].asString
            val messageTime = jo["t"].asLong
            val messageId = jo["id"].asInt

            val dataObject = JsonParser().parse(dataString)
            // The body stays a single space when the decoded data has no "body" key.
            var body = " "
            if (dataObject.asJsonObject.has("body")) {
                body = dataObject.asJsonObject["body"].asString
            }

            val message = MessageContents(
                body
            )
            list.add(
                UserMessageModel(
                    newMessagesCount = newMessagesCount,
                    messageTime = messageTime,
                    messageContent = message,
                    messageAuthor = messageAuthor,
                    messageIdString = "",
                    false
                )
            )
        }
    }
    // JSON null here means no more messages. A placeholder with time 0 and null content still
    // carries the unread count back to the caller.
    if (ja[1].isJsonNull || ja[1] == null) {//больше нет сообщений
        list.add(
            UserMessageModel(
                newMessagesCount = newMessagesCount,
                messageTime = 0,
                messageContent = null,
                messageAuthor = "",
                messageIdString = "",
                false
            )
        )
    }

    property.userMessages = list

    return property
}
