/*
 * Shows a logout screen that puts an AccountsListController into a child router and sends the
 * toolbar add-account button and the main button to that child. The user name and the account-list
 * mode are kept in the controller's args Bundle, and both constructors build the child from the
 * mode stored there. The presenter is fetched once from the component and then reused. The view
 * state saves nothing.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.login.account.AccountsListController.Companion.StateList
import com.jalberix.wialon.presentation.login.account.AccountsListController.Companion.StateList.Companion.fromInt

class LogoutController : BaseViewStateController<LogoutContract.ContractView, LogoutContract.Presenter, LogoutViewState>,
    LogoutContract.ContractView {

    var logoutPresenter: LogoutPresenter? = null
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_USER_NAME = ".arg_user_name"

    var accountsListController: AccountsListController

    /**
     * Conductor uses this constructor to rebuild the controller from its saved args. The args must
     * already hold the mode ordinal, or the Int cast throws.
     */
    constructor(args: Bundle) : super(args) {
        accountsListController =
            AccountsListController(fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int))
    }

    /**
     * The mode is stored as its enum ordinal, so fromInt must map that ordinal back to the same
     * StateList. By default this is LIST.
     */
    constructor(
        userName: String,
        loginActiveAccount: StateList = StateList.LIST
    ) : super() {
        // Both values are written into args before the child is built, because the next lines read
        // the mode back from args.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putString(ARG_USER_NAME, userName)
        accountsListController = AccountsListController(fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int))
    }

    override fun setPresenter(presenter: LogoutContract.Presenter) {

    }

    /**
     * The presenter is created by the component on the first call and cached after that. This
     * getter and createPresenter therefore always return the same instance.
     */
    override fun getPresenter(): LogoutContract.Presenter {
        if (logoutPresenter == null) {
            logoutPresenter = component.logoutPresenter()
        }
        return logoutPresenter!!
    }

    override fun createPresenter(): LogoutContract.Presenter {
        return getPresenter()
    }

    override fun createViewState(): LogoutViewState {
        return LogoutViewState()
    }

    override fun onNewViewStateInstance() {

    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {

    }

    /**
     * The shared layout's sign-in button is relabelled to the logout text. The toolbar's
     * navigation icon acts as the back button.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_logout, container, false)

        val signInButton = view.findViewById<Button>(R.id.signInButton)
        signInButton.text = activity?.getString(R.string.logout)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val btnAddAccount = toolbar.findViewById<ImageView>(R.id.btn_add_account)
        btnAddAccount.setOnClickListener { onAddAccountClick() }
        view.findViewById<Button>(R.id.signInButton).setOnClickListener { onLogoutClick() }
        // This cast needs the user name to be in args, which only the String constructor writes
        // here. If it is missing, the cast throws.
        val userName = args[ARG_USER_NAME] as String
        toolbar.title = userName
        // setPopsLastView(false) keeps the child router from popping its only controller. The root
        // check stops the same child from being added again when the view is recreated, because
        // the router keeps its controller across view rebuilds.
        val childRouter = getChildRouter(view.findViewById<FrameLayout>(R.id.nestedScrollView))
            .setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(accountsListController))
        }
        return view
    }

    /**
     * Both click handlers just pass the action to the embedded accounts list.
     */
    private fun onAddAccountClick() {
        accountsListController.signIn()
    }

    private fun onLogoutClick() {
        accountsListController.logout()
    }

    /**
     * This calls view!!, so it throws if it is read before onCreateView or after the view is
     * destroyed.
     */
    override val contextView: View get() {
        return view!!.findViewById<ConstraintLayout>(R.id.contextContainer)
    }
}
