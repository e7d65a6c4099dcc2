/*
 * Pairs the map screen's view callbacks with its presenter commands: the presenter loads or polls
 * units and the device location, and hands the results back through the view methods.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class MapContract {
    interface ContractView : BaseMvpView {

        /**
         * The view adds markers and may center on them here, while onUpdateUnits only refreshes
         * the markers already shown.
         */
        fun onUnitsLoaded(units: List<UnitModel>)

        fun onUpdateUnits(units: List<UnitModel>)

        fun showUserList(users: List<UnitModel>)

        fun onLocationLoaded(location: Location)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadUnits()

        fun startLocationUpdate()

        fun stopLocationUpdate()

        fun updateMyLocation()

        fun subscriberUnitUpdate()

        fun stopUpdate()

        fun updateUnits()

        fun disableUpdate()

        fun onMapLongClick(lat: Double, lon: Double, z: Int)

        fun goToInfoMap(unitId: Long, unitName: String)
    }
}
