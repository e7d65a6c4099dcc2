/*
 * Reports whether the locator is available by reading the session repository's isLocatorAvailable
 * flag on each run and returning it through right, with no failure branch of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class IsLocatorAvailable @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Boolean>() {

    override suspend fun run(): Either<String, Boolean> = right(sessionRepository.isLocatorAvailable)
}
