package com.jalberix.wialon.data.repository.notification

import com.jalberix.wialon.data.model.item.MobileAppData

interface NotificationRemote {

    /**
     * callMode is "create", "update", "delete" or "enable". Returns the notification as the server
     * keeps it, null after a delete.
     */
    fun updateNotification(resourceId: Long, callMode: String, notification: NotificationData, sid: String): NotificationData?

    fun getNotifications(resourceId: Long, notificationIds: List<Long>, sid: String): List<NotificationData>

    /**
     * Registers the app for pushes on the user; callMode is "create", "update" or "delete".
     * Returns the app as the server keeps it, null after a delete.
     */
    fun updateMobileApp(userId: Long, callMode: String, mobileApp: MobileAppData, sid: String): MobileAppData?
}
