/*
 * Declares the cache of user messages, scoped by user id; a message is addressed by its Int id
 * together with the owning user id.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.UserMessageModel

interface UserMessagesLocal {

    fun getCachedUserMessages(userId: Long): List<UserMessageModel>

    fun insertUserMessages(userMessages: List<UserMessageModel>)

    fun removeMessage(id: Int, userId: Long)

    fun removeAllMessages(userId: Long)

    fun setMessageRead(id: Int, userId: Long)
}
