/*
 * Adds an account for the given user, which may be null, through the account repository and
 * returns the new account as a success. A null result throws instead of giving a failure.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class AddAccount @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<AppAccount>() {

    private var user: String? = null

    fun params(user: String?): AddAccount {
        this.user = user
        return this
    }

    override suspend fun run() = right(accountRepository.addAccount(user)!!)

}
