/*
 * Turns an HTTP response into either the error parsed from its body or an ExpirationData built
 * from three JSON values: daysCounter at the top level, and flags and minDaysCounter under
 * settings.personal. If the body is not an object, or settings, personal or either personal member
 * is missing, the result is a RemoteResponse holding a default Error. The helper at the end checks
 * that a member exists and is itself a JSON object.
 */
package com.jalberix.wialon.remote.expiration

import com.google.gson.JsonElement
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

internal fun parseExpirationMessageResponse(response: Response): RemoteResponse<ExpirationData> =
    response.body()?.toJsonTree().let { json ->
        json.parseError()?.let { RemoteResponse(it) } ?:
        (if (json!!.isJsonObject && json.hasValidObject("settings")) {
            val settings = json.asJsonObject.get("settings").asJsonObject
            val daysCounter = json.asJsonObject.get("daysCounter").asInt
            if (!settings.hasValidObject("personal")) {
                RemoteResponse(Error())
            } else {
                val personal = settings.get("personal").asJsonObject
                if (!personal.has("minDaysCounter") || !personal.has("flags")) {
                    RemoteResponse(Error())
                } else {
                    val flags = personal.get("flags").asInt
                    val minDaysCounter = personal.get("minDaysCounter").asInt
                    RemoteResponse(ExpirationData(flags, daysCounter, minDaysCounter, false, false))
                }
            }
        } else {
            RemoteResponse(Error())
        })
    }

/**
 * The receiver must already be a JSON object, since asJsonObject is called on it unconditionally.
 * A member that exists but is null, a primitive or an array counts as invalid.
 */
private fun JsonElement.hasValidObject(memberName: String) =
    this.asJsonObject.let { jo ->
        jo.has(memberName) && jo[memberName].isJsonObject
    }
