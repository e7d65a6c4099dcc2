/*
 * Runs the account-picker side of the login flow: each method starts a domain use case and, when
 * it returns, updates the attached view or starts the next use case. A login goes from token
 * lookup to token login, then marks the account active, runs post-initialization and finally
 * navigates to the root screen, chosen by whether this is the first start. If the token lookup
 * fails or the token is invalid, the presenter falls back to adding the account, which reloads the
 * list and retries the login. All view calls go through ifViewAttached, so results that arrive
 * after the view detaches are dropped.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import com.jalberix.wialon.data.mapper.toData
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.auth.AddAccount
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class AccountsListPresenter
@Inject constructor(private val postInitialization: PostInitialization,
                    private val getAccounts: GetAccounts,
                    private val addAccount: AddAccount,
                    private val login: Login,
                    private val getActiveAccount: GetActiveAccount,
                    private val removeAccount: RemoveAccount,
                    private val getAccountToken: GetAccountToken,
                    private val setActiveAccount: SetActiveAccount,
                    private var logout: Logout,
                    private var isFirstStart: IsFirstStart,
                    private var navigator: AppNavigator) : MvpBasePresenter<AccountsListContract.ContractView>(), AccountsListContract.Presenter {

    // Failures are ignored; on success the domain accounts are mapped with toData before reaching
    // the view.
    override fun getAccounts() {
        getAccounts.execute {
            it.either({ }, { accounts ->
                ifViewAttached { view -> view.onAccountsListLoaded(accounts.map { it.toData() }) }
            })
        }
    }

    override fun goToRoot() {
        isFirstStart.execute {
            it.either({ }, { isFirst ->
                navigator.goToRoot(isFirst)
            })
        }
    }

    override fun logout(isSilent: Boolean) {
        // The flag passed to Logout is the opposite of isSilent; only a non-silent logout leaves
        // for the accounts list.
        logout.params(!isSilent).execute {
            it.either({ /* Failure is ignored */ }, {
                if (!isSilent) ifViewAttached { view -> view.onLogoutSuccess() }
            })
        }
    }

    // Sets the stored active account as active again before logging in with it. A failure at
    // either step is dropped silently, so no progress or error is shown.
    override fun loginByActiveAccountName() {
        getActiveAccount.execute {
            it.either({ }, { account ->
                setActiveAccount.params(account).execute {
                    it.either({ }, { login(account.toData()) })
                }
            })
        }
    }

    // Progress is shown before the token lookup. Any failure of that lookup, not only a missing
    // token, falls through to addAccount with this account's name.
    override fun login(account: Account) {
        ifViewAttached { view -> view.showProgress(account.name) }
        getAccountToken.params(account.toDomain().name).execute {
            it.either({
                addAccount(account.name)
            }, { token ->
                login(token, account.toDomain())
            })
        }
    }

    // Once the login succeeds, control runs updateActiveAccount, then doPostInitialization, then
    // goToRoot.
    internal fun login(token: String, account: AppAccount) {
        ifViewAttached { view -> view.showProgress(account.name) }
        login.params(token).execute {
            it.either({ failure ->
                onLoginWithTokenFail(failure, account.name)
            }, {
                updateActiveAccount(account)
            })
        }
    }

    override fun addAccount(accountName: String?) {
        addAccount.params(accountName).execute {
            it.either({
                ifViewAttached { view -> view.onAccountNotAdded() }
            }, { appAccount ->
                getAccounts()
                // This calls the Account overload, so the token is looked up again for the newly
                // added account.
                login(appAccount.toData())
            })
        }
    }

    override fun remove(item: Account) {
        removeAccount.params(item.toDomain()).execute {
            it.either({
                // A failed removal reports onAccountNotAdded, the same callback used when adding
                // fails.
                ifViewAttached { it.onAccountNotAdded() }
            }, {
                ifViewAttached { it.removeSuccess() }
            })
        }
    }

    internal fun updateActiveAccount(account: AppAccount) {
        setActiveAccount.params(account).execute {
            it.either({ ifViewAttached { view -> view.showLoginError() } }, { doPostInitialization() })
        }
    }

    // Logs the error, then picks a reaction by failure type. An invalid token triggers the
    // add-account flow again, but only while a view is attached.
    internal fun onLoginWithTokenFail(failure: Failure, accountName: String) {
        e("Error occurred with login by token")
        when (failure) {
            is Failure.InvalidTokenFailure -> ifViewAttached {
                addAccount(accountName)
            }
            is Failure.AccessDeniedFailure -> ifViewAttached { it.accessDenied() }
            else -> ifViewAttached { it.showLoginError() }
        }
        // This navigation runs after every failure type, after the view callback above.
        navigator.goToAccountsList()
    }

    internal fun doPostInitialization() {
        // On failure, only the progress is stopped and the current screen stays. On success,
        // goToRoot decides the destination.
        postInitialization.execute {
            it.either({
                e("Post initialization failed")
                ifViewAttached { view -> view.stopProgress() }
            }, {
                goToRoot()
            })
        }
    }

}
