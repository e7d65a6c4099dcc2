package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse

/**
 * Parses one result of a batch (or a whole reply) into a RemoteResponse.
 */
abstract class ResponseParser<T>(protected val gson: Gson) {
    abstract fun parse(je: JsonElement?): RemoteResponse<T>
}
