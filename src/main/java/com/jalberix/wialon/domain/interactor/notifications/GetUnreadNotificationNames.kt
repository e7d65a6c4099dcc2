package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetUnreadNotificationNames @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<List<String>>() {

    override suspend fun run() = right(repository.unreadNotificationNames)
}
