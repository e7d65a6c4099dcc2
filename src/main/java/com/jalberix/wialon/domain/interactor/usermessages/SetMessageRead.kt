/*
 * Use case that marks one user message as read for the current session. params must set the
 * message id before run. Otherwise run returns Failure.UnknownFailure and never calls the
 * repository.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class SetMessageRead @Inject constructor(
    private val session: SessionRepository,
    private val userMessagesRepository: UserMessagesRepository
) : UseCase<Unit>() {

    /**
     * Null until params is called, and kept for every later run of this instance.
     */
    private var messageId: Int? = null

    fun params(messageId: Int): SetMessageRead {
        this.messageId = messageId
        return this
    }

    override suspend fun run() = messageId?.let { messageId ->
        userMessagesRepository.setUserMessageRead(
            messageId = messageId,
            userId = session.userId,
            sid = session.sid
        )
        // Success carries no data: right(Unit) is returned once setUserMessageRead completes
        // without throwing.
        right(Unit)
    } ?: left(Failure.UnknownFailure)
}
