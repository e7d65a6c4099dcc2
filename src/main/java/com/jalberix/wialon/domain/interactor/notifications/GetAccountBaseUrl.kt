package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class GetAccountBaseUrl @Inject constructor(
    private val settingsRepository: SettingsRepository
) : UseCase<String>() {

    override suspend fun run() = right(settingsRepository.getServerUrl())
}
