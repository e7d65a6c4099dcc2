/*
 * Contract for notification templates and the messages they produce. It covers creating, updating,
 * deleting and enabling templates, and listing template and message names. It also covers paging
 * through or refreshing messages, marking them read, and registering, updating or disabling pushes
 * for an app and device.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate

interface NotificationRepository {

    fun createNotification(notificationTemplate: NotificationTemplate)

    fun deleteNotification(notificationTemplate: NotificationTemplate)

    fun updateNotification(notificationTemplate: NotificationTemplate)

    val notificationTemplates: List<NotificationTemplate>

    /**
     * The result is nullable, so callers must handle a missing template.
     */
    fun getNotificationDetailedInfo(notificationId: Long): NotificationTemplate?

    fun enableNotification(notificationTemplate: NotificationTemplate, isEnable: Boolean): NotificationTemplate

    val unreadNotificationNames: List<String>

    val currentNotificationsName: List<String>

    val allNotificationsName: List<String>

    fun getNextNotificationMessages(messageName: String, limit: Int) : List<NotificationMessage>

    fun getNewNotificationMessages(notificationName: String): List<NotificationMessage>

    val unreadNotifications: List<NotificationMessage>

    val allNotificationMessages: List<NotificationMessage>

    fun markAllNotificationMessagesAsRead()

    fun markSelectedNotificationMessagesAsRead(notificationName: String)

    /**
     * The three push methods take the same app name, app id and device arguments.
     */
    fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)

    fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)

    fun disablePushes(currentAppName: String, currentAppId: String, currentDevice: String)

    /**
     * Unlike the other message methods, this one takes an already received message rather than
     * querying by name.
     */
    fun notificationReceived(message: NotificationMessage)

    fun refreshNotificationMessages(messageName: String, limitOfResult: Int): List<NotificationMessage>
}
