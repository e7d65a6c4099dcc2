/*
 * Serves cached unread messages to the domain layer by filtering and sorting the local cache and
 * mapping each item to UserMessage. Marking a message read writes to the local store first and
 * then notifies observers with CMS_MESSAGES_UPDATED.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.UserMessagesRepository

/**
 * Unread messages of the user, newest first. A single unread message has priority 1, several have
 * priority 0.
 */
class UserMessagesRepositoryImpl(
    private val userMessagesLocal: UserMessagesLocal,
    private val eventObservable: EventObservable
) : UserMessagesRepository {

    /**
     * Takes the newest unread message, or null if there is none, and gives it priority 1 even when
     * other messages are unread.
     */
    override fun getLasAddedUserMessage(userId: Long): UserMessage? =
        unread(userId).firstOrNull()?.toDomain(1)

    override fun getCachedUserMessages(refresh: Boolean, userId: Long, sid: String): MutableList<UserMessage> {
        val messages = unread(userId)
        // Example: one unread message gives priority 1, while three give 0 each.
        val priority = if (messages.size == 1) 1 else 0
        return messages.map { it.toDomain(priority) }.toMutableList()
    }

    override fun setUserMessageRead(messageId: Int, userId: Long, sid: String) {
        userMessagesLocal.setMessageRead(messageId, userId)
        eventObservable.notify(Event.CMS_MESSAGES_UPDATED)
    }

    private fun unread(userId: Long): List<UserMessageModel> =
        userMessagesLocal.getCachedUserMessages(userId)
            .filter { !it.isRead && it.messageContents != null }
            .sortedByDescending { it.creationTime }

    private fun UserMessageModel.toDomain(priority: Int) =
        UserMessage(id, header, messageContents?.text ?: "", priority, creationTime)
}
