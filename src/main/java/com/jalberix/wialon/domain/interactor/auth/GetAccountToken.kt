/*
 * Gets a token for the named account from the account repository and returns it as a success. Call
 * params first for the lateinit name; a null token makes run throw.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AccountRepository
import javax.inject.Inject

class GetAccountToken @Inject constructor(private val accountRepository: AccountRepository) :
    UseCase<String>() {

    private lateinit var accountName: String

    fun params(accountName: String): GetAccountToken {
        this.accountName = accountName
        return this
    }

    override suspend fun run() =
        right(accountRepository.getAccountTokenAndSetUrls(accountName)!!)

}
