package com.jalberix.wialon.local.usermessages

import androidx.room.Entity

/**
 * The key is id and userId together, so the same message id can be stored once for each user.
 */
@Entity(tableName = "userMessages", primaryKeys = ["id", "userId"])
data class UserMessagesEntity(
    val id: Int,
    val userId: Long,
    val creationTime: Long,
    val text: String?,
    val header: String,
    val idString: String,
    val isRead: Boolean
)
