/*
 * Holds one notification message for a user and unit, unread and with zero server hash by default.
 */
package com.jalberix.wialon.data.repository.notification

data class NotificationMessageData(
    var userId: Long,
    var unitId: Long,
    var text: String,
    var notificationName: String,
    var time: Long,
    var formattedTime : String?,
    var latitude: Double?,
    var longitude: Double?,
    var serverHash: Int = 0,
    var isRead: Boolean = false
)
