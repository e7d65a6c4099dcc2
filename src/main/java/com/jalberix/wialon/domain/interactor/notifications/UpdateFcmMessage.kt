/*
 * Hands a received NotificationMessage, stored by params, to
 * NotificationRepository.notificationReceived and reports success as right(true).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository

import javax.inject.Inject

class UpdateFcmMessage @Inject constructor(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {

    private var message: NotificationMessage? = null

    fun params(message: NotificationMessage) = this.apply { this.message = message }

    override suspend fun run(): Any {
        // Throws NullPointerException if params was not called; otherwise true is returned
        // whenever notificationReceived returns normally.
        repository.notificationReceived(message!!)
        return right(true)
    }
}
