/*
 * Returns the current session user's settings, read from the session repository on each run,
 * through right with no failure branch of its own.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class LoadSettings @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<AppUserSettings>() {

    override suspend fun run(): Either<String, AppUserSettings> = right(sessionRepository.user.settings)
}
