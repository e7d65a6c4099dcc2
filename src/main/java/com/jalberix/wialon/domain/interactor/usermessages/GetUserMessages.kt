/*
 * Use case that returns the current user's cached messages, with a refresh flag chosen by the
 * caller. Callers must call params before run. Until then refresh is null and run returns
 * left(Failure.UnknownFailure).
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class GetUserMessages @Inject constructor(
    private val session: SessionRepository,
    private val userMessagesRepository: UserMessagesRepository
) : UseCase<MutableList<UserMessage>>() {

    /**
     * Stays null until params is called. After that it keeps its value for every later run of this
     * instance.
     */
    private var refresh: Boolean? = null

    fun params(refresh: Boolean): GetUserMessages {
        this.refresh = refresh
        return this
    }

    /**
     * userId and sid come from the session when run executes, not when params is called.
     */
    override suspend fun run() = refresh?.let { refresh ->
        right(
            userMessagesRepository.getCachedUserMessages(
                refresh = refresh,
                userId = session.userId,
                sid = session.sid
            )
        )
    } ?: left(Failure.UnknownFailure)
}
