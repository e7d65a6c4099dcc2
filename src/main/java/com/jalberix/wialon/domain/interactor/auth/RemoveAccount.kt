/*
 * Removes the given account through the account repository and returns success once that call
 * returns. Call params first, because run reads the account with !! and throws while it is still
 * null.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class RemoveAccount @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    private var account: AppAccount? = null

    fun params(account: AppAccount): RemoveAccount {
        this.account = account
        return this
    }

    override suspend fun run() = kotlin.run {
        accountRepository.removeAccount(account!!)
        right(Unit)
    }

}
