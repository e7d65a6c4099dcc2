package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetNextNotificationMessages @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String = ""
    private var limit: Int = 0

    fun params(notificationName: String, limit: Int): GetNextNotificationMessages {
        this.notificationName = notificationName
        this.limit = limit
        return this
    }

    override suspend fun run() = right(repository.getNextNotificationMessages(notificationName, limit))
}
