/*
 * Returns the session's server time scaled by 1000. For example, a stored value of 5 yields 5000.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetServerTime @Inject constructor(
        private val session: SessionRepository) : UseCase<Long>() {

    /**
     * The Long literal keeps the product in Long arithmetic.
     */
    override suspend fun run() = right(session.serverTime * 1000L)
}
