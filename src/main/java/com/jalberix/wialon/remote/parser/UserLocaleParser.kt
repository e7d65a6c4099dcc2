/*
 * Turns a user locale reply into a UserLocaleResponse and passes server errors through as
 * RemoteResponse errors.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.item.UserLocaleResponse
import com.jalberix.wialon.remote.model.Error

/**
 * Reads {"fd": date-time format, "wd": first week day}.
 */
class UserLocaleParser(gson: Gson) : ResponseParser<UserLocaleResponse>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<UserLocaleResponse> {
        parseError(je)?.let { return RemoteResponse(it) }
        // Anything that is not an object, null included, becomes a default Error.
        if (je == null || !je.isJsonObject) return RemoteResponse(Error())
        val jo = je.asJsonObject
        // A missing "fd" gives "" and a missing "wd" gives 1.
        return RemoteResponse(UserLocaleResponse(jo.check("fd") { it.asString } ?: "", jo.checkInt("wd") ?: 1))
    }
}
