/*
 * Converts between the repository's UserMessageModel and the Room entity, and passes removal and
 * read-marking straight to the data access object.
 */
package com.jalberix.wialon.local.usermessages

import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal

/**
 * Messages are kept per user, newest first.
 */
class UserMessagesStorage(private val dao: UserMessagesDao) : UserMessagesLocal {

    override fun getCachedUserMessages(userId: Long): List<UserMessageModel> =
        dao.getMessages(userId).map {
            // The text is wrapped in MessageContents only when it is present. userId is not a
            // constructor argument, so it is set afterwards.
            UserMessageModel(it.id, it.creationTime, it.text?.let { text -> MessageContents(text) }, it.header, it.idString, it.isRead)
                .apply { this.userId = it.userId }
        }

    override fun insertUserMessages(userMessages: List<UserMessageModel>) {
        dao.insertMessages(userMessages.map {
            // A model without an id is stored with id 0. Several such messages of one user then
            // share the key (0, userId), and each one replaces the previous one.
            UserMessagesEntity(it.id ?: 0, it.userId, it.creationTime, it.messageContents?.text, it.header, it.idString, it.isRead)
        })
    }

    override fun removeMessage(id: Int, userId: Long) = dao.removeMessage(id, userId)

    override fun removeAllMessages(userId: Long) = dao.removeAllMessages(userId)

    override fun setMessageRead(id: Int, userId: Long) = dao.setMessageRead(id, userId)
}
