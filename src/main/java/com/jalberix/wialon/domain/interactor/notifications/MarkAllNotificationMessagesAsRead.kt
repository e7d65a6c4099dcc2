package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

/**
 * An empty name marks the messages of every name as read, any other name only its own.
 */
class MarkAllNotificationMessagesAsRead @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Unit>() {

    private var notificationName: String = ""

    fun params(notificationName: String): MarkAllNotificationMessagesAsRead {
        this.notificationName = notificationName
        return this
    }

    override suspend fun run() = kotlin.run {
        if (notificationName.isEmpty()) {
            repository.markAllNotificationMessagesAsRead()
        } else {
            repository.markSelectedNotificationMessagesAsRead(notificationName)
        }
        right(Unit)
    }
}
