/*
 * Builds the JSON array of service calls for a batch request and registers, in the same order, a
 * parser for each call in batch. build() gives the array text, such as
 * [{"svc":"core/search_items","params":{...}}], while batch later decodes the reply.
 */
package com.jalberix.wialon.remote.batch

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.parser.ResponseParser

class BatchBuilder {

    private val jsonArray = JsonArray()
    val batch = Batch()

    /**
     * Copies each map entry into a new params object; the parser is registered right after, so
     * array index and parser index stay equal.
     */
    fun add(svc: String, params: Map<String, JsonElement>, parser: ResponseParser<*>) = apply {
        val jsonObject = JsonObject().apply {
            addProperty("svc", svc)
        }
        val jsonObjectParams = JsonObject()
        params.forEach { (k, v) ->
            jsonObjectParams.add(k, v)
        }
        jsonObject.add("params", jsonObjectParams)
        jsonArray.add(jsonObject)
        batch.put(svc, parser)
    }

    /**
     * Places the given params object into the request unchanged.
     */
    fun add(svc: String, params: JsonObject, parser: ResponseParser<*>) = apply {
        val jsonObject = JsonObject().apply {
            addProperty("svc", svc)
            add("params", params)
        }
        jsonArray.add(jsonObject)
        batch.put(svc, parser)
    }

    fun build(): String = jsonArray.toString()
}
