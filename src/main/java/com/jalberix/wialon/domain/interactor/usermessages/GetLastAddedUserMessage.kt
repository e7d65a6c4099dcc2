/*
 * Use case that looks up the most recently added user message for the session's user and wraps the
 * result in right, even when it is null.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class GetLastAddedUserMessage @Inject constructor(
    private val session: SessionRepository,
    private val userMessagesRepository: UserMessagesRepository
) : UseCase<UserMessage?>() {

    /**
     * userId is read from the session on each run, so the lookup follows whichever user is current
     * at that moment.
     */
    override suspend fun run() = right(
        userMessagesRepository.getLasAddedUserMessage(session.userId)
    )
}
