package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

/**
 * Whether any notification message is unread.
 */
class GetUnreadNotifications @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    override suspend fun run() = right(repository.unreadNotifications.isNotEmpty())
}
