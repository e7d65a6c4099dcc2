/*
 * Pairs a Mosby presenter with its view for one unit's info screen. The presenter takes unit ids
 * to fetch a unit, load its sections and start or stop update notifications. It reports back
 * through the view's callbacks for progress, sections, hardware text, unit updates and sensor
 * events.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitInfoContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun getUnit(unitId: Long)
        fun disableUnitsUpdateNotification()
        fun receiveUnitsUpdateNotification(unitId: Long)
        fun loadSections(unitId: Long)
    }

    interface ContractView : BaseMvpView {

        fun showProgressBar(show: Boolean)
        fun onSectionsLoaded(unitModel: UnitModel?)
        fun onHwLoaded(hw: String)
        fun onUpdateUnit(unitModel: UnitModel)
        fun onUpdateSensorsInfo(events: List<UnitEvent>)

    }
}
