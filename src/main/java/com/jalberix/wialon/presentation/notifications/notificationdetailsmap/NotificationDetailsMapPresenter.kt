/*
 * Presenter for the notification map screen: back presses go to the app navigator, and navigation
 * requests open an outside navigator or street view at the given point.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.map.base.AppMap
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationDetailsMapPresenter @Inject constructor(
        private val subscriber: EventSubscriber,
        private val navigator: AppNavigator,
        private val intentNavigator: IntentNavigator
) : MvpBasePresenter<NotificationDetailsMapContract.ContractView>(), NotificationDetailsMapContract.Presenter {

    override fun onBackPressed() = navigator.onBackPressed()

    /**
     * Opens the point at the map's default centring zoom, AppMap.DEFAULT_CENTER_ON_ZOOM.
     */
    override fun openNavigateApp(lat: Double, lon: Double) =
            intentNavigator.showNavigatorOrStreetView(lat, lon, AppMap.DEFAULT_CENTER_ON_ZOOM)
}
