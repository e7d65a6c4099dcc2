/*
 * Declares the MVP contract for the trigger-type picker: a view with no callbacks and a presenter
 * that only handles going back.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationsTriggerTypeContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun onBackPressed()
    }
}
