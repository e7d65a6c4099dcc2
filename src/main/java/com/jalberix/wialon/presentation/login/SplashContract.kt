/*
 * The MVP contract between the splash screen and its presenter. View callbacks report the start-up
 * result (first start, valid session, error, or which login screen to show), and presenter methods
 * do the matching check or navigation.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SplashContract {

    interface ContractView : MvpView {
        fun showAccountsList()
        fun showSingleLoginController()
        fun showAccountsListActiveLogin()
        fun onFirstStart()
        fun onSessionValid()
        fun onUnknownError()
    }

    /**
     * goToAccountsList and goToSingleLogin take the first-start flag, which the view tracks.
     */
    interface Presenter : MvpPresenter<ContractView> {
        fun isFirstStart()

        fun getAccounts()

        fun goToAccountsList(isFirstStart: Boolean)

        fun goToAccountsListActiveLogin()

        fun goToSingleLogin(isFirstStart: Boolean)

        fun goToRoot()

        fun checkSession()
    }
}
