/*
 * Checks the session id stored in the session repository.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class CheckSession @Inject constructor(
    private val repository: SessionRepository
) : UseCase<Unit>() {

    override suspend fun run() = kotlin.run {
        val sid = repository.sid
        // An empty sid returns NoSidFailure without calling the repository. Otherwise success
        // means only that checkSession returned without throwing.
        if (sid.isEmpty()) return@run left(Failure.NoSidFailure)

        repository.checkSession(sid)
        right(Unit)
    }

}
