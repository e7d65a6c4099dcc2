/*
 * Starts a new session from a token.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class Login @Inject constructor(
    private val session: SessionRepository
) : UseCase<Unit>() {

    private lateinit var token: String
    private var account: AppAccount? = null

    fun params(token: String): Login {
        this.token = token
        return this
    }

    override suspend fun run() = kotlin.run {
        // Any current session is ended first. The token is stored on the session only after login
        // returns without throwing. Call params first, or the lateinit token throws.
        session.logout()
        session.login(token)
        session.token = token
        right(Unit)
    }

}
