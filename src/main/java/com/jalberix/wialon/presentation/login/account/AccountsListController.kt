/*
 * Shows the device's accounts in a list and drives login according to a StateList mode given at
 * construction and kept in the args bundle, so a recreated controller gets the same mode back. A
 * fresh view state asks the presenter for accounts. The result either replaces this screen with
 * single login, when the list is empty, or fills the adapter and runs login() for the mode. After
 * a restore, or after tryLogin, the next onAttach retries the active-account login once. Item taps
 * and remove taps go through one ItemListener, and progress disables the list until stopProgress.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import kotlinx.android.synthetic.main.controller_accounts_list.view.*

class AccountsListController : BaseViewStateController<AccountsListContract.ContractView, AccountsListContract.Presenter, AccountsListState>, AccountsListContract.ContractView {

    companion object {
        enum class StateList(val value: Int) {
            LIST(0),
            NEW_LOGIN(1),
            ACTIVE_LOGIN(2),
            SHOW_LOGOUT(3);
            companion object {
                /**
                 * first throws if no constant has the given value, so only 0 to 3 can be read
                 * back.
                 */
                fun fromInt(value: Int) = StateList.values().first { it.value == value }
            }
        }
    }

    // LIST is the default, and login() does nothing for it.
    private var loginActiveAccount = StateList.LIST
    private var isRestored = false
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val adapter = AccountsAdapter()

    constructor(loginActiveAccount: StateList = StateList.LIST, targetController: Controller? = null) : super() {
        this.loginActiveAccount = loginActiveAccount
        // The ordinal is stored, but fromInt matches on value. The two agree because each value
        // equals its ordinal, so ACTIVE_LOGIN is written and read back as 2.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        setTargetController(targetController)
    }

    constructor(args: Bundle) : super(args) {
        // Expects a bundle written by the other constructor; the cast fails if the key is absent.
        loginActiveAccount = StateList.fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int)
    }

    override fun createPresenter(): AccountsListContract.Presenter = component.accountsListPresenter()

    override fun createViewState(): AccountsListState = AccountsListState()

    // This runs only when there is no saved state, so a restored controller does not reload the
    // list here.
    override fun onNewViewStateInstance() {
        presenter.getAccounts()
    }

    override fun onAccountsListLoaded(accounts: List<Account>) {
        if (accounts.isEmpty()) {
            showFullScreen(SingleLoginController(), false)
        } else {
            adapter.setData(accounts)
            login()
        }
    }

    // Marks the restore so the next onAttach retries the active-account login, once.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // onAttach checks this flag afterwards and clears it, so the retry happens a single time
        // per restore.
        isRestored = true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isRestored) {
            isRestored = false
            presenter.loginByActiveAccountName()
        }
    }

    // LIST and SHOW_LOGOUT start no login.
    override fun login() {
        when (loginActiveAccount) {
            StateList.ACTIVE_LOGIN -> presenter.loginByActiveAccountName()
            StateList.NEW_LOGIN -> presenter.addAccount()
            else -> {}
        }
    }

    // This only sets the flag, so the login retry waits for the next onAttach.
    override fun tryLogin() {
        isRestored = true
    }

    // Disabling the list stops further taps while the named account shows progress. stopProgress
    // undoes both.
    override fun showProgress(accountName: String) {
        view?.recyclerView?.isEnabled = false
        adapter.showProgress(accountName)
    }

    override fun stopProgress() {
        view?.recyclerView?.isEnabled = true
        adapter.stopProgress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_accounts_list, container, false)
        with(view.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AccountsListController.adapter
            val itemListener = ItemListener()
            this@AccountsListController.adapter.setOnItemClickListener(itemListener)
            this@AccountsListController.adapter.setOnItemRemoveClickListener(itemListener)

        }
        return view
    }

    fun signIn() {
        ifNetworkAvailable {
            (activity!! as MainActivity).hideError()
        }
        // addAccount runs even when the block above does not, because it sits outside it; logout
        // follows the same pattern.
        presenter.addAccount()
    }

    fun logout() {
        ifNetworkAvailable {
            (activity!! as MainActivity).hideError()
        }
        presenter.logout()
    }

    override fun accessDenied() {
        (activity!! as MainActivity).showError(resources!!.getString(R.string.access_denied))
        stopProgress()
    }

    override fun showLoginError() {
        (activity!! as MainActivity).showError(resources!!.getString(R.string.login_error))
        stopProgress()
    }

    override fun onLoginSuccess() {
        stopProgress()
        presenter.goToRoot()
    }

    override fun onLogoutSuccess() {
        showFullScreen(CommonLoginController(StateList.LIST), false)
    }

    override fun removeSuccess() {
        // A removal made inside LogoutController counts as a logout; otherwise the list is
        // reloaded.
        if (parentController is LogoutController) onLogoutSuccess()
        else presenter.getAccounts()
    }

    override fun onAccountNotAdded() {}

    // One instance handles both item taps and remove taps. Each action runs inside
    // ifNetworkAvailable.
    inner class ItemListener : OnItemClickListener<Account>, AccountViewHolder.OnItemRemoveClickListener {
        override fun onItemRemoveClick(item: Account, v: View, position: Int) {
            ifNetworkAvailable {
                (activity!! as MainActivity).hideError()
                presenter.remove(item)
            }
        }

        override fun onItemClick(item: Account, v: View, position: Int) {
            ifNetworkAvailable {
                (activity!! as MainActivity).hideError()
                presenter.login(item)
            }
        }
    }
}
