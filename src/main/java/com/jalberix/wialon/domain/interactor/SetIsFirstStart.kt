/*
 * Stores the first-start flag in the app settings repository. params sets the value and returns
 * this instance for chaining, and if params is never called, run writes the default false.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class SetIsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    private var isFirstStart: Boolean = false

    fun params(isFirstStart: Boolean): SetIsFirstStart {
        this.isFirstStart = isFirstStart
        return this
    }

    override suspend fun run(): Either<String, Unit> {
        appSettingsRepository.setIsFirstStart(isFirstStart)
        return right(Unit)
    }
}
