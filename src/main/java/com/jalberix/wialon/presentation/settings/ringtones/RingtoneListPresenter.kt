/*
 * Presenter for the ringtone picker; it keeps no state and forwards back presses to the injected
 * app navigator.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class RingtoneListPresenter @Inject constructor(
    private val navigator: AppNavigator
) : MvpBasePresenter<RingtoneListContract.ContractView>(), RingtoneListContract.Presenter {

    override fun onBackPressed() = navigator.onBackPressed()
}
