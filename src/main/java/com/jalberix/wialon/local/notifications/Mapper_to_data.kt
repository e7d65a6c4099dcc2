/*
 * Converts stored notification rows into the repository's NotificationMessageData. It copies every
 * column except the generated id, and the collection form converts whole query results for
 * NotificationStorage.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

fun NotificationMessageEntity.toData(): NotificationMessageData {
    return NotificationMessageData(
        userId = userId,
        unitId = unitId,
        text = text,
        notificationName = notificationName,
        time = time,
        formattedTime = formattedTime,
        longitude = longitude,
        latitude = latitude,
        serverHash = serverHash,
        isRead = isRead
    )
}

fun Collection<NotificationMessageEntity>.toData(): List<NotificationMessageData> {
    return this.map { it.toData() }
}
