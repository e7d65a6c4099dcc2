/*
 * Drives the map screen: it loads units and pushes them to the attached view, keeps at most one
 * event subscription each for unit updates and location updates, and forwards navigation requests.
 * Subscription ids are kept as strings where empty means not subscribed; the subscribe methods
 * check for empty before subscribing and the stop methods reset them to empty afterwards. Every
 * result reaches the view only through ifViewAttached, so callbacks arriving after detach are
 * dropped. destroy clears the unit and settings subscriptions before the base presenter tears
 * down.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.e
import com.jalberix.wialon.i
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class MapPresenter @Inject constructor(
    private val getUnits: GetAllUnits,
    private var navigator: AppNavigator,
    private val subscriber: EventSubscriber,
    var getAllUnits: GetAllUnits,
    private val listenLocation: ListenLocation,
    private val getLocation: GetLocation,
    private val intentNavigator: IntentNavigator,
    private var updateMonitoringUnits: UpdateSessionItems,
    val getMonitoringTab: GetMonitoringTab
) : MapContract.Presenter, MvpBasePresenter<MapContract.ContractView>() {

    /**
     * Empty means no UNIT_UPDATE subscription is held; subscriberUnitUpdate sets it and stopUpdate
     * or disableUpdate clear it.
     */
    private var subscriberUnitUpdateId = ""
    private var subscriberSettingsUpdateId = ""
    /**
     * Holds the LOCATION_UPDATE subscription id, empty when none; only startLocationUpdate sets
     * it.
     */
    private var subscriberLocationUpdate = ""
    override fun loadUnits() {
        getAllUnits.execute {
            it.either(
                {
                    // A failed load is only logged, so the view keeps whatever it showed before.
                    e("Load units Failure")
                },
                { units ->
                    i("Load units Success")
                    // An empty result is not sent to the view here; the session items are
                    // refreshed instead, and updateMonitoring then reloads and shows the units.
                    if (units.isEmpty()) {
                        // no units loaded: refresh monitoring for the selected tab (0 = units)
                        getMonitoringTab.execute { idTab ->
                            idTab.either(
                                {
                                    // If the tab cannot be read, it falls back to refreshing
                                    // units.
                                    updateMonitoring(true)
                                },
                                {
                                    // For example tab 0 gives updateMonitoring(true), and any
                                    // other tab id gives false.
                                    updateMonitoring(it == 0)
                                }
                            )

                        }

                    } else {
                        ifViewAttached { view ->
                            view.onUnitsLoaded(units.toPresentation())
                        }
                    }
                }
            )
        }
    }

    fun updateMonitoring(isUnit: Boolean) {
        // Units are reloaded only after the session refresh succeeds; the reloaded list goes to
        // the view even if empty, so this never loops back into loadUnits. Failures at either step
        // are ignored.
        updateMonitoringUnits.params(isUnit).execute {
            it.either({}, {
                getAllUnits.execute { result ->
                    result.either({}, { units ->
                        i("Load units Success")
                        ifViewAttached { view ->
                            view.onUnitsLoaded(units.toPresentation())
                        }
                    })
                }
            })
        }
    }

    override fun startLocationUpdate() {
        // Listening is switched on at every call, but the guard below keeps a repeated call from
        // adding a duplicate subscription.
        listenLocation.params(true).execute {}
        if (subscriberLocationUpdate.isEmpty()) {
            subscriberLocationUpdate = subscriber.subscribe(Event.LOCATION_UPDATE) { updateMyLocation() }
        }
    }

    override fun stopLocationUpdate() {
        listenLocation.params(false).execute {}
        // Until this unsubscribe, each LOCATION_UPDATE event re-reads the location through
        // updateMyLocation.
        subscriber.unsubscribe(subscriberLocationUpdate)
        subscriberLocationUpdate = ""
    }

    override fun updateMyLocation() {
        getLocation.execute {
            it.either({}, { location ->
                ifViewAttached { view ->
                    view.onLocationLoaded(location)
                }
            })
        }
    }

    override fun stopUpdate() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    /**
     * Unlike stopUpdate, this also drops the settings subscription; the location subscription
     * stays until stopLocationUpdate.
     */
    override fun disableUpdate() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""

        subscriber.unsubscribe(subscriberSettingsUpdateId)
        subscriberSettingsUpdateId = ""
    }

    override fun subscriberUnitUpdate() {
        if (subscriberUnitUpdateId.isEmpty())
            // Each UNIT_UPDATE event triggers a full reload through updateUnits.
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { updateUnits() }
    }

    override fun updateUnits() {
        // Unlike loadUnits, an empty list goes straight to the view and failures are silent.
        getAllUnits.execute {
            it.either({}, { units ->
                i("Load units Success")
                ifViewAttached { view ->
                    view.onUnitsLoaded(units.toPresentation())
                }
            })
        }
    }

    // The unit-update subscription ends with the map screen.
    override fun destroy() {
        disableUpdate()
        super.destroy()
    }

    override fun goToInfoMap(unitId: Long, unitName: String) {
        navigator.showUnitInfo(unitId, unitName, isFromMap = true)
    }

    override fun onMapLongClick(lat: Double, lon: Double, z: Int) {
        intentNavigator.showNavigatorOrStreetView(lat, lon, z)
    }
}
