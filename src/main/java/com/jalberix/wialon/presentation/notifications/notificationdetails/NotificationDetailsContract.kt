/*
 * MVP contract for the notification details screen, whose presenter only handles back navigation.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationDetailsContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun onBackPressed()
    }
}
