/*
 * Groups the Mosby MVP contract for the base map screen. The presenter loads settings and starts,
 * stops and refreshes location updates, and the view offers callbacks that take a loaded Location
 * or Settings.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class BaseMapContract {

    interface Presenter : MvpPresenter<ContractView> {

        fun loadSettings()
        fun startLocationUpdate()
        fun stopLocationUpdate()
        fun updateMyLocation()

    }

    interface ContractView : BaseMvpView {

        fun onLocationLoaded(location: Location)
        fun onSettingsLoaded(settings: Settings)

    }

}
