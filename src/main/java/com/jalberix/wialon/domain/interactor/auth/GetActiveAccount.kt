/*
 * Returns the repository's activeAccount as a success. It takes no parameters and has no failure
 * path of its own.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class GetActiveAccount @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<AppAccount>() {

    override suspend fun run() =
        right(accountRepository.activeAccount)

}
