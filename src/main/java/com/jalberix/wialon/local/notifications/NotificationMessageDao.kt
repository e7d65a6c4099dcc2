/*
 * Declares the Room queries on the notificationMessages table, and each one is limited to a single
 * userId and serverHash pair. Reads return rows newest first or return distinct names. Inserts
 * skip rows that collide with the entity's unique index, and the delete and update queries trim
 * the table or set isRead from 0 to 1.
 */
package com.jalberix.wialon.local.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class NotificationMessageDao {

    /**
     * Names come back in alphabetical order with duplicates removed, and read and unread messages
     * count alike.
     */
    @Query("SELECT DISTINCT notificationName FROM notificationMessages WHERE userId = :userId AND serverHash = :serverHash ORDER BY notificationName")
    abstract fun getNotificationsName(userId: Long, serverHash: Int): List<String>

    @Query("SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 AND userId = :userId AND serverHash = :serverHash ORDER BY time DESC")
    abstract fun getUnreadMessageNames(userId: Long, serverHash: Int): List<String>

    @Query("SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = :userId AND serverHash = :serverHash ORDER BY time DESC")
    abstract fun getUnreadMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    /**
     * Pages run newest first, so offset 20 with limit 10 returns the 21st to 30th most recent
     * messages.
     */
    @Query("SELECT * FROM notificationMessages WHERE userId = :userId AND serverHash = :serverHash ORDER BY time DESC LIMIT :limit OFFSET :offset")
    abstract fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageEntity>

    @Query("SELECT * FROM notificationMessages WHERE userId = :userId AND serverHash = :serverHash ORDER BY time DESC")
    abstract fun getAllMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    @Query(
        "SELECT * FROM notificationMessages " +
            "WHERE userId = :userId AND notificationName = :notificationName AND serverHash = :serverHash ORDER BY time DESC LIMIT :limit OFFSET :offset"
    )
    abstract fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageEntity>

    /**
     * A row that matches a stored row on time, text, notificationName, unitId, serverHash and
     * userId is skipped, and its place in the returned list holds -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessages(messages: List<NotificationMessageEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessage(message: NotificationMessageEntity): Long

    // Keeps only the newest rowsCount messages for the user and server
    @Query(
        "DELETE FROM notificationMessages WHERE userId = :userId AND serverHash = :serverHash AND id NOT IN " +
            "(SELECT id FROM notificationMessages WHERE userId = :userId AND serverHash = :serverHash ORDER BY time DESC LIMIT :rowsCount)"
    )
    /**
     * With 150 stored rows and rowsCount 100, the 50 oldest by time are deleted, and rowsCount 0
     * deletes every row for the pair.
     */
    abstract fun limitNotificationsRows(userId: Long, serverHash: Int, rowsCount: Int)

    @Query("UPDATE notificationMessages SET isRead = 1 WHERE userId = :userId AND serverHash = :serverHash")
    abstract fun markAllMessagesAsRead(userId: Long, serverHash: Int)

    @Query("UPDATE notificationMessages SET isRead = 1 WHERE notificationName = :notificationName AND userId = :userId AND serverHash = :serverHash")
    abstract fun markSelectedMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)
}
