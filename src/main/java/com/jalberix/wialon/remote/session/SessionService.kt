/*
 * Implements SessionRemote on top of SessionApi. Each method builds the params JSON, picks the
 * endpoint from UrlHelper, and unwraps the RemoteResponse with checkError from BaseService. Token
 * calls and the session check use authUrl, while logout uses apiUrl. Login results are mapped to
 * SessionData.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.remote.core.BaseService
import org.json.JSONObject

class SessionService(
    private val sessionApi: SessionApi,
    private val urlHelper: UrlHelper
) : BaseService(), SessionRemote {

    /**
     * Asks for a token with callMode create for the locator app. The given time becomes dur, p is
     * a nested JSON string, and items lists the unit ids, so an empty unitsIds array sends an
     * empty items array.
     */
    override fun createLocatorToken(time: Long, unitsIds: LongArray, sid: String): String {
        val ids = JsonArray().apply { unitsIds.forEach { add(it) } }
        val params = JsonObject().apply {
            addProperty("callMode", "create")
            addProperty("app", "locator")
            addProperty("at", 0)
            addProperty("dur", time)
            addProperty("fl", 0x100)
            addProperty(
                "p",
                JSONObject(
                    mapOf(
                        "note" to "",
                        "zones" to 0,
                        "tracks" to 0
                    )
                ).toString()
            )
            add("items", ids)
        }
        return checkError(sessionApi.createLocatorToken(urlHelper.authUrl, params.toString(), sid))
    }

    override fun loginToken(applicationId: String, token: String): SessionData {
        val params = JsonObject().apply {
            addProperty("token", token)
            addProperty("checkService", "wialon_mobile_client")
            // Prefixes the application id, so "x" becomes "mwca.x".
            addProperty("appName", "mwca.$applicationId")
        }
        return checkError(sessionApi.loginToken(urlHelper.authUrl, params.toString())).toData()
    }

    override fun logout(sid: String) {
        // The RemoteResponse is not passed to checkError, so logout returns normally whatever it
        // holds.
        sessionApi.logout(urlHelper.apiUrl, sid)
    }

    override fun checkSession(sid: String) = checkError(sessionApi.checkSession(urlHelper.authUrl, sid))

}
