package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class EnableNotification @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<NotificationTemplate>() {

    private var template: NotificationTemplate? = null
    private var enable: Boolean = false

    fun params(template: NotificationTemplate, enable: Boolean) = this.apply {
        this.template = template
        this.enable = enable
    }

    override suspend fun run() = right(repository.enableNotification(template!!, enable))
}
