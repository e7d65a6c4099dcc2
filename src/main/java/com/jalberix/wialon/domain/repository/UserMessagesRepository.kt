package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UserMessage

interface UserMessagesRepository {

    fun getLasAddedUserMessage(userId: Long): UserMessage?

    fun getCachedUserMessages(refresh: Boolean, userId: Long, sid: String): MutableList<UserMessage>

    fun setUserMessageRead(messageId: Int, userId: Long, sid: String)
}
