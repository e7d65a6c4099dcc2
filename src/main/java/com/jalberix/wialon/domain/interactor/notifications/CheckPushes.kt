package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Whether this device gets the user's pushes: activationKey is the push token when the user's mobile
 * apps hold this app and device with it, else empty; isAppRegistered tells whether they hold this app
 * and device at all. With register (the default) and a token known, an app and device they don't
 * hold yet is registered first. token is empty while no push token is known.
 */
class CheckPushes @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository,
    private val notificationRepository: NotificationRepository
) : UseCase<CheckPushes.PushesInfo>() {

    data class PushesInfo(val token: String, val activationKey: String, val isAppRegistered: Boolean) {
        /** This app and device are registered under another token (another installation). */
        val isDuplicate get() = token.isNotEmpty() && isAppRegistered && activationKey.isEmpty()
    }

    private var currentAppName: String = ""
    private var currentAppId: String = ""
    private var currentDevice: String = ""
    private var register: Boolean = true

    fun params(currentAppName: String, currentAppId: String, currentDevice: String, register: Boolean = true) = this.apply {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
        this.register = register
    }

    override suspend fun run() = kotlin.run {
        val token = appSettingsRepository.fcmToken
        val isAppRegistered = sessionRepository.isSameMobileAppProperties(currentAppName, currentAppId, currentDevice)
        val activationKey = when {
            token.isEmpty() -> ""
            !isAppRegistered && register -> {
                notificationRepository.registerPushes(currentAppName, currentAppId, currentDevice)
                token
            }
            isAppRegistered && sessionRepository.isSameFcmTokens -> token
            else -> ""
        }
        right(PushesInfo(token, activationKey, isAppRegistered || activationKey.isNotEmpty()))
    }
}
