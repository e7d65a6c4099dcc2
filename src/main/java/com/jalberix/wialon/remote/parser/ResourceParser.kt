/*
 * Turns a resource response into a ResourceData result. After the error check it reads only the
 * first array element's "d" object for id, measurement unit, access level and notification
 * templates. Absent numbers default to zero.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.item.parseNotificationTemplate
import com.jalberix.wialon.remote.item.toNotificationTemplatesDataList
import com.jalberix.wialon.remote.model.NotificationTemplate

/**
 * Parser for ResourceData response.
 */
class ResourceParser(gson: Gson) : ResponseParser<ResourceData>(gson) {
    /**
     * An error from parseError is returned as it is. Otherwise the element must be an array, and
     * an empty array yields zeros and no templates.
     */
    override fun parse(je: JsonElement?): RemoteResponse<ResourceData> {
        val gson = Gson()
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        val ja = je!!.asJsonArray
        val notificationTemplates = mutableListOf<NotificationTemplate>()
        var id = 0L
        var measurementUnit = 0
        var accessLevel = 0L
        val arraySize = ja.size()
        if (arraySize > 0) {
            val item = ja.first().asJsonObject
            // The "d" object must be present, because the result is force-unwrapped.
            val data = item.check("d") { it.asJsonObject }!!
            id = data.check("id") { it.asLong } ?: 0L
            measurementUnit = data.check("mu") { it.asInt } ?: 0
            accessLevel = data.check("uacl") { it.asLong } ?: 0L
            // A null template result counts as no templates.
            notificationTemplates.addAll(gson.parseNotificationTemplate(data) ?: emptyList())
        }
        return RemoteResponse(
            ResourceData(
                id,
                measurementUnit,
                accessLevel,
                notificationTemplates.toNotificationTemplatesDataList().toMutableList()
            )
        )

    }

}
