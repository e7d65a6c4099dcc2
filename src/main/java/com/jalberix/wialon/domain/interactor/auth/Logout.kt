/*
 * Ends the current session. When removeAccount is set, it also logs out and removes the active
 * account first.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class Logout @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    /**
     * Defaults to true, so running without params also removes the active account.
     */
    private var removeAccount: Boolean = true

    fun params(removeAccount: Boolean): Logout {
        this.removeAccount = removeAccount
        return this
    }

    override suspend fun run() = kotlin.run {
        if (removeAccount) {
            // The active account is passed to logout before removeActiveAccount runs. The session
            // logout below happens in both branches.
            accountRepository.logout(accountRepository.activeAccount)
            accountRepository.removeActiveAccount()
        }
        sessionRepository.logout()
        right(Unit)
    }

}
