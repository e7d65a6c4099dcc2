package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

/**
 * Messages received since the last call, of every notification name.
 */
class GetNewNotificationMessages @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {

    override suspend fun run() = right(repository.getNewNotificationMessages(""))
}
