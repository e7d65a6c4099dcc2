/*
 * Connects the unit screen's view to domain use cases. Each request runs a use case, maps the
 * onComplete result to presentation models and delivers it only while a view is still attached.
 * Attaching a view also reports locator availability. One UNIT_UPDATE event subscription is
 * tracked through subscriberUnitUpdateId and released by disableUnitsUpdateNotification or
 * destroy. Navigation, sharing and coordinate copying are handed to the two navigators.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab
import com.jalberix.wialon.domain.interactor.GetUnitTrack
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class UnitPresenter @Inject constructor(getAllUnits: GetAllUnitsWithState, subscriber: EventSubscriber,
                                        getUnitTrack: GetUnitTrack, getUnit: GetUnitWithState,
                                        isLocatorAvailable: IsLocatorAvailable, intentNavigator: IntentNavigator,
                                        analyticsPostEvent: AnalyticsPostEvent, getUnitInfoTab: GetUnitInfoTab,
                                        setUnitInfoTab: SetUnitInfoTab, appNavigator: AppNavigator):
    MvpBasePresenter<UnitContract.ContractView>(), UnitContract.Presenter
{
    private var getAllUnits: GetAllUnitsWithState = getAllUnits
    private val subscriber: EventSubscriber = subscriber
    private var getUnitTrack: GetUnitTrack = getUnitTrack
    private var getUnit: GetUnitWithState = getUnit
    private val isLocatorAvailable: IsLocatorAvailable = isLocatorAvailable
    private var intentNavigator: IntentNavigator = intentNavigator
    private var analyticsPostEvent: AnalyticsPostEvent = analyticsPostEvent
    private val getUnitInfoTab: GetUnitInfoTab = getUnitInfoTab
    private val setUnitInfoTab: SetUnitInfoTab = setUnitInfoTab
    private var appNavigator: AppNavigator = appNavigator

    // Holds the id returned by subscriber.subscribe; receiveUnitsUpdateNotification subscribes
    // only while this is empty, and disableUnitsUpdateNotification resets it to empty.
    private var subscriberUnitUpdateId: String = ""

    override fun setUnitInfoTab(tab: Int, openState: Int) {
        // The pair stores tab as first and openState as second, the order getUnitInfoTab reads
        // them back in.
        setUnitInfoTab.params(Pair(tab, openState)).execute()
    }

    override fun getUnitInfoTab() {
        getUnitInfoTab.execute { onComplete { tab ->
            ifViewAttached { view -> view.selectTab(tab.first, tab.second) }
        } }
    }

    override fun getUnit(unitId: Long) {
        // The result pairs the unit entity with its state, and both are needed to build the
        // presentation model.
        getUnit.params(unitId).execute { onComplete { unit ->
            ifViewAttached { view -> view.onUpdateUnit(unit.first.toPresentation(unit.second)) }
        } }
    }

    override fun attachView(view: UnitContract.ContractView) {
        super.attachView(view)
        // Runs after super.attachView so that ifViewAttached finds the new view when the result
        // arrives.
        isLocatorAvailable.execute { onComplete { available ->
            ifViewAttached { attachedView -> attachedView.setLocatorAvailability(available) }
        } }
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        // Refreshes once at once, so the view does not wait for the first UNIT_UPDATE event.
        updateUnit(id)
        if (subscriberUnitUpdateId.isEmpty())
            // Later calls keep the existing subscription, whose callback still holds the id from
            // the call that created it.
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE,
                {updateUnit(id)})
    }

    override fun updateUnit(id: Long) {
        // Loads every unit as a map from entity to state and converts each entry, so the view
        // receives the full list on each update.
        getAllUnits.execute { onComplete { units ->
            ifViewAttached { view -> view.onUnitsLoaded(units.map { it.key.toPresentation(it.value) }) }
        } }
    }

    override fun disableUnitsUpdateNotification() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        // Zoom 0 is passed here, while onMapLongClickListener forwards the map's zoom level.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun copyCoordinates(coordinates: String) {
        val event = AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")
        // The analytics event is posted with an empty callback and is not awaited before the
        // coordinates are copied.
        analyticsPostEvent.params(event).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun destroy() {
        super.destroy()
        // Releases the event subscription so UNIT_UPDATE events no longer trigger reloads for this
        // presenter.
        subscriber.unsubscribe(subscriberUnitUpdateId)
    }

    override fun getUnitTrack(unitId: Long, timeFrom: Long, timeTo: Long) {
        getUnitTrack.params(unitId, timeFrom, timeTo).execute { onComplete { track ->
            ifViewAttached { view -> view.trackLoaded(track) }
        } }
    }

    override fun onMapLongClickListener(lat: Double, lon: Double, z: Int) {
        // The tapped point and current zoom go straight to the navigator, with no analytics event.
        intentNavigator.showNavigatorOrStreetView(lat, lon, z)
    }
}
