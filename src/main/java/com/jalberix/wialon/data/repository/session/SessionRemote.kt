/*
 * Declares the server calls for a session: token login, logout, session check and locator token
 * creation.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.model.SessionData

interface SessionRemote {

    fun loginToken(applicationId: String, token: String): SessionData

    fun logout(sid: String)

    fun checkSession(sid: String)

    fun createLocatorToken(time: Long, unitsIds: LongArray, sid: String): String

}
