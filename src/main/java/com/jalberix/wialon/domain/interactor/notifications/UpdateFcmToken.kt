package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class UpdateFcmToken @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    /**
     * Stores a new push token; null keeps the stored one.
     */
    fun setToken(token: String?) {
        token?.let { appSettingsRepository.fcmToken = it }
    }
}
