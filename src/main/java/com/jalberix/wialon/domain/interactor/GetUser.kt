/*
 * Returns the current user object held by the session repository, wrapped as a successful result.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUser @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<AppUser>() {

    override suspend fun run(): Either<Failure, AppUser> = right(sessionRepository.user)
}
