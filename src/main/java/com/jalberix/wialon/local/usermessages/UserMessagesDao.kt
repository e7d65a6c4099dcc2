/*
 * Room data access for the messages cached per user. Each read, delete and update filters on
 * userId together with the message id, which matches the table's composite key, so it touches only
 * that user's rows.
 */
package com.jalberix.wialon.local.usermessages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class UserMessagesDao {

    /**
     * Newest first: a message with creationTime 200 comes before one with 100.
     */
    @Query("SELECT * FROM userMessages WHERE userId = :userId ORDER BY creationTime DESC")
    abstract fun getMessages(userId: Long): List<UserMessagesEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMessages(messages: List<UserMessagesEntity>)

    @Query("DELETE FROM userMessages WHERE id = :id AND userId = :userId")
    abstract fun removeMessage(id: Int, userId: Long)

    @Query("DELETE FROM userMessages WHERE userId = :userId")
    abstract fun removeAllMessages(userId: Long)

    @Query("UPDATE userMessages SET isRead = 1 WHERE id = :id AND userId = :userId")
    abstract fun setMessageRead(id: Int, userId: Long)
}
