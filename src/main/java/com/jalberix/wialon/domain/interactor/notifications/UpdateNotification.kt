/*
 * Saves a changed NotificationTemplate: params stores it, and run passes it to
 * NotificationRepository.updateNotification, then returns right(true).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.repository.NotificationRepository

import javax.inject.Inject

class UpdateNotification @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var notificationTemplate: NotificationTemplate? = null

    fun params(notificationTemplate: NotificationTemplate) = this.apply {
        this.notificationTemplate = notificationTemplate
    }

    override suspend fun run(): Any {
        // The !! makes run throw NullPointerException unless params set a template first; true is
        // returned whenever updateNotification returns normally.
        repository.updateNotification(notificationTemplate!!)
        return right(true)
    }
}
