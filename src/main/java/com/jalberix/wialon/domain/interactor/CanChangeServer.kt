/*
 * Wraps the repository's answer in Right; UseCase runs this on the IO dispatcher and turns a
 * thrown exception into Left.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanChangeServer @Inject constructor(
    private val settingsRepository: SettingsRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Nothing, Boolean> = right(settingsRepository.canChangeServer())
}
