/*
 * A login screen that hosts a child AccountsListController in a nested child router; its sign-in
 * button only forwards to that child's signIn. The StateList mode for the child, LIST by default,
 * is written into args as its ordinal. Both constructors read the ordinal back to build the child,
 * so a controller rebuilt from its Bundle gets the same mode. The presenter comes from the
 * component, and the view state starts as a new CommonLoginViewState.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController

class CommonLoginController : BaseViewStateController<CommonLoginContract.ContractView,
        CommonLoginContract.Presenter,
        CommonLoginViewState>, CommonLoginContract.ContractView {

    /**
     * Args key under which the StateList ordinal is kept so it survives recreation through the
     * Bundle constructor.
     */
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"

    lateinit var accountsListController: AccountsListController

    constructor(loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST) {
        // Stored as an ordinal and read back through fromInt, so LIST goes in as its index and
        // comes out as LIST again.
        getArgs().putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        accountsListController = AccountsListController(
                AccountsListController.Companion.StateList.fromInt(getArgs().get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int))
    }

    /**
     * The args must contain the ordinal key; if it is missing, get returns null and the cast to
     * Int throws.
     */
    constructor(args: Bundle) : super(args) {
        accountsListController = AccountsListController(
                AccountsListController.Companion.StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int))
    }

    override fun createPresenter(): CommonLoginPresenter {
        return component.commonLoginPresenter()
    }

    override fun createViewState(): CommonLoginViewState {
        return CommonLoginViewState()
    }

    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val view = inflater.inflate(R.layout.controller_common_login, container, false)

        view.findViewById<Button>(R.id.signInButton).setOnClickListener { onSignInButtonClick() }

        val childRouter = getChildRouter(view.findViewById<FrameLayout>(R.id.nestedScrollView))
        // A child router restored for this container already holds the account list, so the root
        // is set only when it is empty; otherwise it would be replaced.
        if (!childRouter.hasRootController())
            childRouter.setRoot(RouterTransaction.with(accountsListController))

        return view
    }

    internal fun onSignInButtonClick() {
        accountsListController.signIn()
    }

}
