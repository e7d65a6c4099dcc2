/*
 * Sends session requests to the server. Token creation, token login and logout are POSTs to the
 * ajax.html path, each with an svc name. The session check is a GET to avl_evts. Each body runs
 * inside withTry from BaseApi. A non-success HTTP status goes to throwNetworkException. If
 * parseError finds a server-reported error, it becomes the RemoteResponse. Otherwise the reply is
 * read into the result type.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Session
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.parseFeatures
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.toJsonTree

class SessionApiImpl(
    private val client: ApiClient
) : BaseApi(), SessionApi {

    /**
     * Posts the caller-built params JSON under svc token/update, together with the sid.
     */
    override fun createLocatorToken(endpoint: String, paramsJson: String, sid: String): RemoteResponse<String> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "token/update")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val element = response.body()?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseError(element)?.let { return@withTry RemoteResponse<String>(it) }
        val jo: JsonObject = element!!.asJsonObject
        var token = ""
        // A reply without an h field yields an empty string, not an error, so callers can receive
        // an empty token.
        if (jo.has("h")) {
            token = jo["h"].asString
        }
        RemoteResponse<String>(token)
    }

    /**
     * Logs in with only the params JSON and no sid. The body is parsed into a JSON tree before the
     * status check.
     */
    override fun loginToken(endpoint: String, paramsJson: String): RemoteResponse<Session> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "token/login")
            put("params", paramsJson)
        }
        val response = client.callPost(url, params)
        val element = response.body()?.toJsonTree()
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseError(element)?.let { return@withTry RemoteResponse<Session>(it) }
        val jo: JsonObject = element!!.asJsonObject
        // The fields eid, wsdk_version, user and features are read without presence checks. If one
        // is missing, get returns null and the call throws inside withTry.
        val eid = jo["eid"].asString
        val wsdkVersion = jo["wsdk_version"].asString
        val item = parseItem(Gson(), jo["user"].asJsonObject)
        val features = parseFeatures(Gson(), jo["features"].asJsonObject)
        // base_url is optional. Without it, the Session carries an empty base URL.
        val baseUrl = if (jo["base_url"] != null) {
            jo["base_url"].asString
        } else {
            ""
        }
        val session = Session(eid, wsdkVersion, item, features, baseUrl)
        RemoteResponse<Session>(session)
    }

    override fun logout(endpoint: String, sid: String): RemoteResponse<Unit> = withTry {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params().apply {
            put("svc", "core/logout&params={}")
            put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        // The raw response, not a parsed tree, is passed to parseError. If no error is found, the
        // result is Unit.
        parseError(response)?.let { return@withTry RemoteResponse<Unit>(it) }
        RemoteResponse(Unit)
    }

    override fun checkSession(endpoint: String, sid: String): RemoteResponse<Unit> = withTry {
        // The check uses GET with only the sid, against avl_evts rather than ajax.html.
        val url = "$endpoint/avl_evts"
        val params = ApiClient.Params().apply {
            put("sid", sid)
        }
        val response = client.callGet(url, params)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseError(response)?.let { return@withTry RemoteResponse<Unit>(it) }
        RemoteResponse(Unit)
    }
}
