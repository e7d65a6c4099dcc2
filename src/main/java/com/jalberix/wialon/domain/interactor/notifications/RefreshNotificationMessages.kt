package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

/**
 * Reloads the first page of messages of a notification name ("" for all names).
 */
class RefreshNotificationMessages @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String = ""
    private var limit: Int = DEFAULT_LIMIT

    fun params(notificationName: String, limit: Int = DEFAULT_LIMIT): RefreshNotificationMessages {
        this.notificationName = notificationName
        this.limit = limit
        return this
    }

    override suspend fun run() = right(repository.refreshNotificationMessages(notificationName, limit))

    companion object {
        private const val DEFAULT_LIMIT = 100
    }
}
