/*
 * Serves the repository's NotificationLocal contract from Room. Each method forwards to
 * NotificationMessageDao and converts between entities and NotificationMessageData with the mapper
 * extensions. It keeps no state beyond the DAO, so each call runs its query synchronously on the
 * calling thread.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData

class NotificationStorage constructor(
    private val notificationMessageDao: NotificationMessageDao
) : NotificationLocal {
    /**
     * The interface takes rowsCount first and the DAO takes it last, so the arguments are
     * reordered here.
     */
    override fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int) {
        notificationMessageDao.limitNotificationsRows(userId, serverHash, rowsCount)
    }

    /**
     * Returns the new row id, or -1 when an identical message is already stored, and the stored
     * copy always starts unread.
     */
    override fun insertNotificationMessage(notificationMessageData: NotificationMessageData): Long {
        return notificationMessageDao.insertMessage(notificationMessageData.toEntity())
    }

    override fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>): List<Long> {
        return notificationMessageDao.insertMessages(notificationMessagesData.toEntity())
    }

    override fun getAllNotificationMessages(userId: Long, serverHash: Int): List<NotificationMessageData> {
        return notificationMessageDao.getAllMessages(userId, serverHash).toData()
    }

    override fun getNotificationsName(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getNotificationsName(userId, serverHash)
    }

    override fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getUnreadMessageNames(userId, serverHash)
    }

    /**
     * Returns a page of messages, newest first, across all notification names, and the overload
     * below narrows this to one name.
     */
    override fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData> {
        return notificationMessageDao.getMessages(userId, serverHash, offset, limit).toData()
    }

    override fun getUnreadNotifications(userId: Long, serverHash: Int): List<NotificationMessageData> {
        return notificationMessageDao.getUnreadMessages(userId, serverHash).toData()
    }

    override fun getMessages(
        userId: Long,
        notificationName: String,
        serverHash: Int,
        offset: Int,
        limit: Int
    ): List<NotificationMessageData> {
        return notificationMessageDao.getMessages(
            userId, notificationName, serverHash, offset, limit
        ).toData()
    }

    override fun markAllNotificationMessagesAsRead(
        userId: Long,
        serverHash: Int
    ) {
        notificationMessageDao.markAllMessagesAsRead(userId, serverHash)
    }

    /**
     * Marks as read only the messages whose notificationName matches exactly, for this user and
     * server.
     */
    override fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int) {
        notificationMessageDao.markSelectedMessagesAsRead(userId, notificationName,serverHash)
    }
}
