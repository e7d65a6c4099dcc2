/*
 * MVP contract for the notification map screen: back navigation, and opening an outside navigation
 * app at a coordinate.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationDetailsMapContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun onBackPressed()
        fun openNavigateApp(lat: Double, lon: Double)
    }
}
