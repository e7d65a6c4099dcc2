package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * With a push token known, makes sure this device is registered for the user's pushes with it.
 * activationKey is the token the device is now registered with; both are empty while no token is
 * known. A failed registration is a Left.
 */
class CheckPushes @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository,
    private val notificationRepository: NotificationRepository
) : UseCase<CheckPushes.PushesInfo>() {

    data class PushesInfo(val token: String, val activationKey: String)

    private var currentAppName: String = ""
    private var currentAppId: String = ""
    private var currentDevice: String = ""

    fun params(currentAppName: String, currentAppId: String, currentDevice: String) = this.apply {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
    }

    override suspend fun run() = kotlin.run {
        val token = appSettingsRepository.fcmToken
        if (token.isNotEmpty()) {
            if (!sessionRepository.isSameMobileAppProperties(currentAppName, currentAppId, currentDevice)) {
                notificationRepository.registerPushes(currentAppName, currentAppId, currentDevice)
            } else if (!sessionRepository.isSameFcmTokens) {
                notificationRepository.updatePushes(currentAppName, currentAppId, currentDevice)
            }
        }
        right(PushesInfo(token, token))
    }
}
