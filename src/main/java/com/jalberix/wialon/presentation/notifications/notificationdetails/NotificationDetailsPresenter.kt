/*
 * Presenter for the notification details screen, which forwards back presses to the app navigator
 * and does nothing else.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationDetailsPresenter @Inject constructor(
        private val navigator: AppNavigator
) : MvpBasePresenter<NotificationDetailsContract.ContractView>(), NotificationDetailsContract.Presenter {

    override fun onBackPressed() = navigator.onBackPressed()
}
