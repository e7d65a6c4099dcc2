/*
 * Requests a locator token string from the session repository for a time value and a set of unit
 * ids, both supplied through params before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CreateLocatorToken @Inject constructor(
        private val sessionRepository: SessionRepository
) : UseCase<String>() {

    private var time: Long? = null

    private var unitsIds: LongArray? = null

    fun params(time: Long, unitsIds: LongArray): CreateLocatorToken {
        this.time = time
        this.unitsIds = unitsIds
        return this
    }

    override suspend fun run(): Either<Nothing, String> {
        // The !! operators make params a precondition: running without it throws
        // NullPointerException rather than returning a failure.
        return right(
                sessionRepository.createLocatorToken(
                        time!!,
                        unitsIds!!
                )
        )
    }
}
