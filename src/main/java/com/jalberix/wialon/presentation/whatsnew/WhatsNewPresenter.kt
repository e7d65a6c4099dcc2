/*
 * Presenter of the what's-new screen. A close click becomes a back press on the injected
 * AppNavigator; the presenter keeps no state of its own.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class WhatsNewPresenter @Inject constructor(
    private val navigator: AppNavigator
) : MvpBasePresenter<WhatsNewContract.ContractView>(), WhatsNewContract.Presenter {

    override fun onCloseClicked() = navigator.onBackPressed()
}
