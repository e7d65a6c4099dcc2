/*
 * Fetches account expiration info: params sets whether to refresh, and run hands that flag to the
 * expiration repository and wraps its CheckedExpirationInfo as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import javax.inject.Inject

class CheckAccountExpiration @Inject constructor(
        private val expirationInfoRepository: ExpirationInfoRepository
) : UseCase<CheckedExpirationInfo>() {

    /**
     * Stays null until params is called.
     */
    private var refresh:Boolean? = null

    fun params(refresh: Boolean): CheckAccountExpiration {
        this.refresh = refresh
        return this
    }

    override suspend fun run(): Either<Failure, CheckedExpirationInfo> {
        // Running without params yields Failure.UnknownFailure instead of querying the repository.
        val refresh = refresh ?: return left(Failure.UnknownFailure)
        return right(expirationInfoRepository.getExpirationInfo(refresh))
    }
}
