/*
 * A splash screen that starts the start-up check on each attach by calling presenter.isFirstStart,
 * then answers each callback by handing navigation back to the presenter. Only onFirstStart sets
 * the isFirstStart flag, and goToAccountsList and goToSingleLogin receive it. It is true only when
 * those callbacks come after onFirstStart.
 */
package com.jalberix.wialon.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate

class SplashController : BaseController<SplashContract.ContractView,
        SplashContract.Presenter>(),
        SplashContract.ContractView {

    private var isFirstStart = false

    override fun createPresenter(): SplashContract.Presenter {
        return component.splashPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_splash)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so returning to this screen repeats the whole start-up check.
        presenter.isFirstStart()
    }

    override fun showAccountsList() {
        presenter.goToAccountsList(isFirstStart)
    }

    override fun showAccountsListActiveLogin() {
        presenter.goToAccountsListActiveLogin()
    }

    override fun showSingleLoginController() {
        presenter.goToSingleLogin(isFirstStart)
    }

    override fun onFirstStart() {
        // Set before getAccounts so that any navigation callback it leads to passes true.
        isFirstStart = true
        presenter.getAccounts()
    }

    override fun onSessionValid() {
        presenter.goToRoot()
    }

    override fun onUnknownError() {
        // On an unknown error the app falls back to the accounts list, with the current
        // first-start flag.
        presenter.goToAccountsList(isFirstStart)
    }
}
