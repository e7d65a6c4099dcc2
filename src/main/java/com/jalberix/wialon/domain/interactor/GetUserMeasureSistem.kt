/*
 * Returns the user's measure system value stored in the session repository, as an Int.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUserMeasureSistem @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Int>() {

    override suspend fun run(): Either<Failure, Int> = right(sessionRepository.measureSystem)
}
