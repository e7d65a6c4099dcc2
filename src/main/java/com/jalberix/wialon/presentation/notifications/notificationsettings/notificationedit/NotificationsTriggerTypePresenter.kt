/*
 * Presenter for the trigger-type picker; it passes going back to the injected AppNavigator and
 * keeps no state of its own.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationsTriggerTypePresenter @Inject constructor(
        private val navigator: AppNavigator
) : MvpBasePresenter<NotificationsTriggerTypeContract.ContractView>(), NotificationsTriggerTypeContract.Presenter {

    override fun onBackPressed() = navigator.onBackPressed()
}
