/*
 * Converts repository messages into Room entities for insertion, leaving id at 0 so that Room
 * generates it.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

/**
 * The source isRead is dropped, so every entity built here starts unread.
 */
fun NotificationMessageData.toEntity(): NotificationMessageEntity {
    return NotificationMessageEntity(
        userId = userId,
        unitId = unitId,
        text = text,
        notificationName = notificationName,
        time = time,
        formattedTime = formattedTime,
        longitude = longitude,
        latitude = latitude,
        serverHash = serverHash,
        isRead = false
    )
}

fun Collection<NotificationMessageData>.toEntity(): List<NotificationMessageEntity> {
    return this.map { it.toEntity() }
}
