package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse

/**
 * For calls whose result is only checked for an error.
 */
class ErrorParser(gson: Gson) : ResponseParser<Unit>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<Unit> =
        parseError(je)?.let { RemoteResponse<Unit>(it) } ?: RemoteResponse(Unit)
}
