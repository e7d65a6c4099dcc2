/*
 * Runs the post-login setup by passing the session's user id and sid to the batch repository, then
 * returns right(Unit); the declared result type is Any, but the value is always Unit.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class PostInitialization @Inject constructor(
    private val session: SessionRepository,
    private val batchRepository: BatchRepository
) : UseCase<Any>() {

    override suspend fun run(): Either<String, Any> {
        val sid = session.sid
        batchRepository.doPostLoginInitialization(session.userId, sid)

        return right(Unit)
    }
}
