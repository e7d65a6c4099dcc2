package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.remote.mapper.toData

/**
 * Decodes the "messages" text of messages/get_packed_messages: a JSON array of {"t", "y", "x"}.
 * Messages without coordinates are dropped.
 */
object MessagesParser {

    fun parse(messages: String): List<Point> {
        if (messages.isBlank()) return emptyList()
        val points: List<com.jalberix.wialon.remote.model.Point> =
            Gson().fromJson(messages, object : TypeToken<List<com.jalberix.wialon.remote.model.Point>>() {}.type)
        return points.filter { it.y != null && it.x != null }.map { it.toData() }
    }
}
