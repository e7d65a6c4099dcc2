/*
 * Declares the unit screen's MVP pair. The view calls Presenter methods to request data or
 * actions. The presenter answers through the ContractView callbacks once results arrive.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitContract {

    interface ContractView: BaseMvpView {
        fun setLocatorAvailability(available: Boolean)
        fun onUpdateUnit(unitmodel: UnitModel)

        fun trackLoaded(positions: List<Position>)

        /**
         * tab and openState arrive together as the pair saved through setUnitInfoTab and read back
         * by getUnitInfoTab.
         */
        fun selectTab(tab: Int, openState: Int)
        fun onUnitsLoaded(units: List<UnitModel>)
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun setUnitInfoTab(tab: Int, openState: Int)
        fun getUnitInfoTab()
        fun getUnit(unitId: Long)
        fun updateUnit(id: Long)
        fun receiveUnitsUpdateNotification(id: Long)
        fun disableUnitsUpdateNotification()

        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun shareLocation(unitsIds: LongArray)
        fun copyCoordinates(coordinates: String)

        /**
         * timeFrom and timeTo are passed unchanged to the track use case together with the unit
         * id.
         */
        fun getUnitTrack(unitId: Long, timeFrom: Long, timeTo: Long)

        //When user long clicked somewhere on map
        fun onMapLongClickListener(lat: Double, lon: Double, z: Int)
    }
}
