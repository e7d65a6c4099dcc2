package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class DeleteNotification @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Unit>() {

    private var template: NotificationTemplate? = null

    fun params(template: NotificationTemplate) = this.apply { this.template = template }

    override suspend fun run() = kotlin.run {
        repository.deleteNotification(template!!)
        right(Unit)
    }
}
