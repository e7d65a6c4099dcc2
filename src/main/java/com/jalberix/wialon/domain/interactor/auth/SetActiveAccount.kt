/*
 * Makes the account given through params the active one; params returns the same instance so the
 * calls can chain before execute.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class SetActiveAccount @Inject constructor() : UseCase<Unit>() {

    @Inject
    lateinit var accountRepository: AccountRepository

    private var account: AppAccount? = null

    fun params(account: AppAccount): SetActiveAccount {
        this.account = account
        return this
    }

    override suspend fun run() = kotlin.run {
        // Without a prior params call, account!! throws a NullPointerException, which UseCase
        // delivers as Left(UnknownFailure).
        accountRepository.setActiveAccount(account!!)
        right(Unit)
    }
}
