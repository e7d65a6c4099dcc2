/*
 * A single-account login screen. Its login button and help link both go through the presenter, and
 * a successful login sends the app to the root. tryLogin does not log in at once; it only raises a
 * flag, and the next onAttach acts on it, so a login requested while the screen is detached runs
 * when it is attached again. onCreateView also picks which logo to show and whether the greeting
 * appears.
 */
package com.jalberix.wialon.presentation.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible

class SingleLoginController : BaseViewStateController<SingleLoginContract.ContractView,
        SingleLoginContract.Presenter,
        SingleLoginViewState>(),
        SingleLoginContract.ContractView {

    /**
     * This is set by tryLogin and cleared by the attach that starts the login.
     */
    private var isRestored = false

    override fun createViewState(): SingleLoginViewState {
        return SingleLoginViewState()
    }

    override fun onNewViewStateInstance() {
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun createPresenter(): SingleLoginContract.Presenter {
        // Reuses the presenter exposed by the component instead of creating a new one.
        return component.loginPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_single_login, container, false)

        // A tap runs the same login() that a deferred tryLogin triggers from onAttach.
        view.findViewById<Button>(R.id.loginButton).setOnClickListener { login() }

        // builds other than the main products show the white-label logo and no greeting
        if ("com.example.fleetapp" != "com.jalberix.wialon_client_new" && "com.example.fleetapp" != "com.jalberix.wialon_client"
                && "com.example.fleetapp" != "com.jalberix.wialon_local_1504") {
            setVisible(false, view.findViewById<LinearLayout>(R.id.helloTextView))
            view.findViewById<ImageView>(R.id.wialonLogoImageView).setVisibilityInvisible()
            view.findViewById<ImageView>(R.id.witelabelLogoImageView).setVisibilityVisible()
        } else {
            setVisible(true, view.findViewById<LinearLayout>(R.id.helloTextView))
            view.findViewById<ImageView>(R.id.wialonLogoImageView).setVisibilityVisible()
            view.findViewById<ImageView>(R.id.witelabelLogoImageView).setVisibilityInvisible()
        }

        view.findViewById<TextView>(R.id.helpLink).setOnClickListener {
            presenter.goToHelpView()
        }

        return view
    }

    override fun login() {
        // Both the button and the deferred path end here, each passing true to goToLoginScreen.
        presenter.goToLoginScreen(true)
    }

    override fun onLoginSuccess() {
        presenter.goToRoot()
    }

    /**
     * Failure and a not-added account make no UI change, so the user stays here and can tap login
     * again.
     */
    override fun onLoginFailure() {
    }

    override fun onAccountNotAdded() {
    }
    override fun tryLogin() {
        isRestored = true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isRestored) {
            // The flag is lowered before login() runs, so one tryLogin yields one login and later
            // attaches do nothing.
            isRestored = false
            login()
        }
    }
}
