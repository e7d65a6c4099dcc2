package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class SetIsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase() {

    private var isFirstStart: Boolean = false

    /**
     * Writes whatever isFirstStart holds, which starts as false, and always returns right.
     */
    override suspend fun run(): Either<String, Unit> {
        appSettingsRepository.setIsFirstStart(isFirstStart)
        return right(Unit)
    }
}
