/*
 * Reports the app settings repository's first-start flag, wrapped as a successful result.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class IsFirstStart @Inject constructor(private val appSettingsRepository: AppSettingsRepository) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> = right(appSettingsRepository.isFirstStart)
}
