/*
 * loadSections runs UnitInfoInitialization first. It then loads the unit, and only after the unit
 * loads does it fetch the hardware name and the sensor values. getUnit is the lighter refresh that
 * UNIT_UPDATE triggers. It leaves the progress bar alone and ignores a failed unit load.
 * subscriberUnitUpdateId is shared. receiveUnitsUpdateNotification drops the old subscription
 * before making a new one, so at most one reload is registered, bound to the latest unitId.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetHardwareType
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Loads the unit's data (drivers and trailers first, through UnitInfoInitialization), its hardware
 * type and sensor values, and refreshes them on every UNIT_UPDATE while the tab is active.
 */
@ActivityContext
class UnitInfoPresenter @Inject constructor(
    private val subscriber: EventSubscriber,
    private val getUnit: GetUnitWithState,
    private val updateSensorsInfo: UpdateSensorsInfo,
    private val getHardware: GetHardwareType,
    private val prepareUnitInfo: UnitInfoInitialization,
    private val appNavigator: AppNavigator
) : MvpBasePresenter<UnitInfoContract.ContractView>(), UnitInfoContract.Presenter {

    /**
     * An empty id means no subscription.
     */
    private var subscriberUnitUpdateId = ""

    override fun loadSections(unitId: Long) {
        ifViewAttached { view -> view.showProgressBar(true) }
        // A failed initialization still shows what is stored for the unit.
        prepareUnitInfo.params(unitId).execute {
            getUnit.params(unitId).execute { result ->
                result.either({
                    ifViewAttached { view ->
                        view.showProgressBar(false)
                        // The view gets null, so it builds no unit sections.
                        view.onSectionsLoaded(null)
                    }
                }, { unit ->
                    ifViewAttached { view ->
                        view.showProgressBar(false)
                        view.onSectionsLoaded(unit.first.toPresentation(unit.second))
                    }
                    // The hardware name is asked for only when the unit has a hardware value. A
                    // failure is ignored.
                    unit.first.hardware?.let { hardware ->
                        getHardware.params(hardware).execute { hw ->
                            hw.either({}, { name -> ifViewAttached { view -> view.onHwLoaded(name) } })
                        }
                    }
                    // Sensors load only after the unit loaded; a failed unit load skips them.
                    updateSensors(unitId)
                })
            }
        }
    }

    private fun updateSensors(unitId: Long) {
        updateSensorsInfo.params(unitId).execute { result ->
            result.either({}, { events -> ifViewAttached { view -> view.onUpdateSensorsInfo(events) } })
        }
    }

    override fun getUnit(unitId: Long) {
        getUnit.params(unitId).execute { result ->
            result.either({}, { unit -> ifViewAttached { view -> view.onUpdateUnit(unit.first.toPresentation(unit.second)) } })
        }
        // Sensors are requested whether or not the unit load succeeds.
        updateSensors(unitId)
    }

    override fun receiveUnitsUpdateNotification(unitId: Long) {
        // Repeated calls from onAttach, changeUnit and update keep a single subscription.
        disableUnitsUpdateNotification()
        subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { getUnit(unitId) }
    }

    override fun disableUnitsUpdateNotification() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun detachView() {
        // Stops the refresh once no view is attached.
        disableUnitsUpdateNotification()
        super.detachView()
    }
}
