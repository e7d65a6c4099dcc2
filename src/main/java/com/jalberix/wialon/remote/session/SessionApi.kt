/*
 * Declares the server calls for sessions. Each call takes the endpoint explicitly and wraps its
 * result in a RemoteResponse. Every call except loginToken also takes a session id.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Session

interface SessionApi {

    fun createLocatorToken(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String>

    fun loginToken(endpoint: String, paramsJson: String): RemoteResponse<Session>

    fun logout(endpoint: String, sid: String): RemoteResponse<Unit>

    fun checkSession(endpoint: String, sid: String): RemoteResponse<Unit>
}
