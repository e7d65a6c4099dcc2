package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.CheckSession
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class SplashPresenter @Inject constructor(
    private val getAccounts: GetAccounts,
    private val getActiveAccount: GetActiveAccount,
    private val getAccountToken: GetAccountToken,
    private val checkSession: CheckSession,
    private val postInitialization: PostInitialization,
    private val isFirstStart: IsFirstStart,
    private val login: Login,
    private val logout: Logout,
    private val isMigrationNeeded: IsMigrationNeeded,
    private val navigator: AppNavigator
) : MvpBasePresenter<SplashContract.ContractView>(), SplashContract.Presenter {

    /**
     * Invalid-token and access-denied failures take the same path as a valid session: both
     * re-login with the stored account. Any other failure falls back to the accounts list and
     * reports an error.
     */
    override fun checkSession() {
        getActiveAccount.execute { }
        checkSession.execute {
            it.either({ failure ->
                if ((failure is Failure.InvalidTokenFailure) || (failure is Failure.AccessDeniedFailure)) {
                    loginActiveAccount()
                } else {
                    goToAccountsList(false)
                    // Navigation runs even when no view is attached; only the error callback needs
                    // the view.
                    if (isViewAttached)
                        view.onUnknownError()
                }
            }, {
                loginActiveAccount()
            })
        }
    }

    /**
     * If the first-start flag can't be read, the flow shows the accounts list as on a later start,
     * and reports an error.
     */
    override fun isFirstStart() {
        isFirstStart.execute {
            it.either({
                goToAccountsList(false)
                if (isViewAttached)
                    view.onUnknownError()
            }, { firstStart ->
                if (firstStart) {
                    if (isViewAttached)
                        view.onFirstStart()
                } else {
                    goToAccountsListActiveLogin()
                }
            })
        }
    }

    private fun loginActiveAccount() {
        getActiveAccount.execute {
            it.either({
                goToAccountsList(false)
                if (isViewAttached) {
                    view.onUnknownError()
                }
            }, { account ->
                login(account)
            })
        }
    }

    /**
     * Same as loginActiveAccount, except that on failure it shows the accounts list as on a first
     * start.
     */
    private fun loginWithLogoutActiveAccount() {
        getActiveAccount.execute {
            it.either({
                goToAccountsList(true)
                if (isViewAttached) {
                    view.onUnknownError()
                }
            }, { account ->
                login(account)
            })
        }
    }

    /**
     * The token is looked up by account name, then passed to the String overload below.
     */
    private fun login(account: AppAccount) {
        getAccountToken.params(account.name).execute {
            it.either({
                goToAccountsList(false)
                if (isViewAttached) {
                    view.onUnknownError()
                }
            }, { token ->
                login(token)
            })
        }
    }

    /**
     * A failure here only reports an error and does not navigate. An empty account list goes to
     * single login through the view, which passes its first-start flag on; otherwise the accounts
     * list opens and tries an active login.
     */
    override fun getAccounts() {
        getAccounts.execute {
            it.either({
                if (isViewAttached) {
                    view.onUnknownError()
                }
            }, { accounts ->
                if (accounts.isEmpty()) {
                    if (isViewAttached)
                        view.showSingleLoginController()
                } else {
                    goToAccountsListActiveLogin()
                }
            })
        }
    }

    private fun login(token: String) {
        login.params(token).execute {
            it.either({ failure ->
                if (isViewAttached) {
                    processLoginErrors(view, failure)
                }
            }, {
                performPostLoginInit()
            })
        }
    }

    /**
     * Navigation to root happens only after post-initialization succeeds; a failure falls back to
     * the accounts list and reports an error.
     */
    private fun performPostLoginInit() {
        postInitialization.execute {
            it.either({
                goToAccountsList(false)
                if (isViewAttached)
                    view.onUnknownError()
            }, { goToRoot() })
        }
    }

    /**
     * Token and access failures send the view to the accounts list for an active login. A missing
     * session re-reads the active account and retries, showing the accounts list as on a first
     * start if that lookup fails.
     */
    private fun processLoginErrors(view: SplashContract.ContractView, failure: Failure) {
        when {
            failure is Failure.InvalidTokenFailure -> view.showAccountsListActiveLogin()
            failure is Failure.AccessDeniedFailure -> view.showAccountsListActiveLogin()
            failure is Failure.NoSidFailure -> loginWithLogoutActiveAccount()
            else -> view.onUnknownError()
        }
    }

    override fun goToRoot() {
        navigator.goToRoot()
    }

    override fun goToSingleLogin(isFirstStart: Boolean) {
        navigator.goToSingleLogin(isFirstStart)
    }

    override fun goToAccountsList(isFirstStart: Boolean) {
        navigator.goToAccountsList(isFirstStart)
    }

    override fun goToAccountsListActiveLogin() {
        navigator.goToAccountsListActiveLogin()
    }

}
