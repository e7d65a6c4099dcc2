/*
 * Registers push notifications through NotificationRepository.registerPushes: params stores the
 * app name, app id and device, then run forwards them and wraps Unit with right.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository

import javax.inject.Inject

class RegisterPushes @Inject constructor(
    val notificationRepository: NotificationRepository
) : UseCase<Unit>() {

    private var currentAppName: String? = null
    private var currentAppId: String? = null
    private var currentDevice: String? = null

    fun params(currentAppName: String, currentAppId: String, currentDevice: String) = this.apply {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
    }

    override suspend fun run(): Any {
        // Each !! throws NullPointerException when params was not called first, so params must
        // come before run.
        notificationRepository.registerPushes(currentAppName!!, currentAppId!!, currentDevice!!)
        return right(Unit)
    }
}
