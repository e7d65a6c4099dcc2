/*
 * Forwards navigation requests to the app navigator, and adds an account before opening the login
 * screen.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class SingleLoginPresenter @Inject constructor(
    private val addAccount: AddAccount,
    private val navigator: AppNavigator
) : MvpBasePresenter<SingleLoginContract.ContractView>(), SingleLoginContract.Presenter {

    override fun goToHelpView() {
        navigator.goToHelpView()
    }

    /**
     * Signs a user in (adds the account) first, then opens the accounts list that logs in with it.
     */
    override fun goToLoginScreen(isActiveLogin: Boolean) {
        addAccount.params(null).execute {
            it.either({
                // On failure the flow stops here, and the login screen is not opened.
                ifViewAttached { view -> view.onAccountNotAdded() }
            }, {
                // Navigation happens on success even when no view is attached; only the failure
                // path needs the view.
                navigator.goToLoginScreen(isActiveLogin)
            })
        }
    }

    override fun goToRoot() {
        navigator.goToRoot()
    }
}
