package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Contract for the single login screen: the view reports login outcomes, and the presenter
 * navigates to help, the login flow or the root.
 */
interface SingleLoginContract {

    interface ContractView : MvpView {
        fun login()
        fun onLoginSuccess()
        fun onLoginFailure()
        fun onAccountNotAdded()
        fun tryLogin()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun goToHelpView()
        fun goToLoginScreen(isActiveLogin: Boolean)
        fun goToRoot()
    }
}
