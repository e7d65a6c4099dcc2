/*
 * Declares the message store: single and bulk inserts that return row ids, paged reads over all
 * names or one name, read-state updates, and a row limit. Every method except the two inserts
 * takes a user id and a server hash.
 */
package com.jalberix.wialon.data.repository.notification

/**
 * Received notification messages, kept per user and server.
 */
interface NotificationLocal {

    fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int)

    fun insertNotificationMessage(notificationMessageData: NotificationMessageData): Long

    fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>): List<Long>

    fun getAllNotificationMessages(userId: Long, serverHash: Int): List<NotificationMessageData>

    fun getNotificationsName(userId: Long, serverHash: Int): List<String>

    fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String>

    /**
     * offset and limit page through the rows, and NotificationDataRepository advances offset by
     * the rows returned.
     */
    fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData>

    fun getUnreadNotifications(userId: Long, serverHash: Int): List<NotificationMessageData>

    /**
     * This is the same paging restricted to one notification name.
     */
    fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData>

    fun markAllNotificationMessagesAsRead(userId: Long, serverHash: Int)

    fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)
}
