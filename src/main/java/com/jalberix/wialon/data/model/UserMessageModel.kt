package com.jalberix.wialon.data.model

/**
 * A CMS message of the user. The first argument is the message id; a message without contents
 * means the message was removed on the server.
 */
class UserMessageModel(
    newMessagesCount: Int?,
    messageTime: Long,
    messageContent: MessageContents?,
    messageAuthor: String,
    messageIdString: String,
    isRead: Boolean
) {
    var id: Int? = newMessagesCount
    var creationTime: Long = messageTime
    var messageContents: MessageContents? = messageContent
    var header: String = messageAuthor
    var idString: String = messageIdString
    var isRead: Boolean = isRead
    var userId: Long = 0
}
