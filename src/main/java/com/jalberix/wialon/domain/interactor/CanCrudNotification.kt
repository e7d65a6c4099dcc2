/*
 * Returns the settings repository's canCrudNotification answer wrapped as a success; it takes no
 * parameters and never yields a failure itself.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanCrudNotification @Inject constructor(
    private val settingsRepository: SettingsRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Nothing, Boolean> {
        return right(settingsRepository.canCrudNotification())
    }

}
