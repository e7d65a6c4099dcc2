/*
 * Presenter for the active-screen picker. It keeps no state, and its only action forwards back
 * presses to the injected app navigator.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ActiveScreenSettingsPresenter @Inject constructor(
    private val navigator: AppNavigator
) : MvpBasePresenter<ActiveScreenSettingsContract.ContractView>(), ActiveScreenSettingsContract.Presenter {

    override fun onBackPressed() = navigator.onBackPressed()
}
