/*
 * Contract for the app's stored accounts: listing them, tracking and switching the active one, and
 * adding, logging out or removing accounts.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppAccount

interface AccountRepository {

    val appAccounts: List<AppAccount>

    val activeAccount: AppAccount

    /**
     * user is optional, and the nullable result lets callers detect that no account was added.
     */
    suspend fun addAccount(user: String? = null): AppAccount?

    fun logout(account: AppAccount)

    suspend fun setActiveAccount(account: AppAccount)

    suspend fun removeAccount(account: AppAccount)

    suspend fun removeActiveAccount()

    suspend fun getAccountTokenAndSetUrls(accountName: String) : String?
}
