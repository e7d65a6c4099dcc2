/*
 * Declares the two sides of the accounts-list screen: the view receives results and progress for a
 * named account, while the presenter loads, logs in, adds, removes and logs out accounts.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface AccountsListContract {
    interface ContractView : MvpView {
        fun login()
        fun tryLogin()
        fun onAccountsListLoaded(accounts: List<Account>)
        fun onLoginSuccess()
        fun onLogoutSuccess()
        fun onAccountNotAdded()
        fun showProgress(accountName: String)
        fun stopProgress()
        fun removeSuccess()
        fun accessDenied()
        fun showLoginError()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getAccounts()
        fun login(account: Account)
        /**
         * Callers may omit the name, which then defaults to null, as the controller does.
         */
        fun addAccount(accountName: String? = null)
        /**
         * Omitting the flag means a non-silent logout.
         */
        fun logout(isSilent: Boolean = false)
        fun remove(item: Account)
        fun goToRoot()
        fun loginByActiveAccountName()
    }
}
