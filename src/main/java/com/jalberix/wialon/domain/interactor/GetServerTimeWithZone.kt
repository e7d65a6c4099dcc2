/*
 * Returns the session's server time together with its zone, as one ServerTime object, with no
 * conversion.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetServerTimeWithZone @Inject constructor(
        private val session: SessionRepository) : UseCase<ServerTime>() {
    override suspend fun run() = right(session.serverTimeWithZone)
}
