/*
 * Shows the monitored units and keeps them fresh. loadUnits first asks UpdateSessionItems to
 * refresh the session. Only if that succeeds does it subscribe to UNIT_UPDATE and load the units
 * with their states. Each load maps the units, sorts them and hands them to the view.
 * subscriberUnitUpdateId is the only shared state: an empty id means no subscription. detachView
 * calls stopUpdate, which clears the id so the next loadUnits subscribes again. Locator
 * availability is asked for on every attach.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Monitored units with their states; one UNIT_UPDATE subscription reloads them on each poll.
 */
@ActivityContext
class UnitsListPresenter @Inject constructor(
    private val getUnits: GetUnitsWithStates,
    private val updateMonitoringUnits: UpdateSessionItems,
    private val subscriber: EventSubscriber,
    private val itemRepository: ItemRepository,
    private val appNavigator: AppNavigator,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ListenEvents,
    private val isLocatorAvailable: IsLocatorAvailable,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<UnitsListContract.ContractView>(), UnitsListContract.Presenter {

    /**
     * An empty id means not subscribed. subscribeToUpdate checks this so it never registers twice,
     * and stopUpdate sets it back.
     */
    private var subscriberUnitUpdateId = ""

    override fun attachView(view: UnitsListContract.ContractView) {
        super.attachView(view)
        // A failure is ignored. The view is updated only if it is still attached when the result
        // comes back.
        isLocatorAvailable.execute {
            it.either({}, { available -> ifViewAttached { v -> v.setLocatorAvailability(available) } })
        }
    }

    override fun detachView() {
        // Drops the UNIT_UPDATE subscription so reloads stop while there is no view.
        stopUpdate()
        super.detachView()
    }

    override fun loadUnits(showProgress: Boolean) {
        // The progress bar is hidden on every outcome below: a failed session update, a failed
        // load or a successful load.
        if (showProgress) ifViewAttached { view -> view.showProgressBar(true) }
        // The session must be updated before the subscription is made. On failure the failure is
        // logged and nothing is subscribed.
        updateMonitoringUnits.params(true).execute {
            it.either({
                e("Update Data Flags Failure")
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { subscribeToUpdate() })
        }
    }

    private fun subscribeToUpdate() {
        // Only the first load starts event listening and registers the reload. Later loadUnits
        // calls, such as a refresh, just reload.
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { getUnitsWithStates() }
        }
        // Loads right away instead of waiting for the first UNIT_UPDATE.
        getUnitsWithStates()
    }

    private fun getUnitsWithStates() {
        getUnits.execute {
            it.either({
                e("Load units Failure")
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { map ->
                val units = map.map { entry -> entry.key.toPresentation(entry.value) }.unitNaturalOrderSort()
                ifViewAttached { view ->
                    view.showProgressBar(false)
                    view.onUnitsLoaded(units)
                }
            })
        }
    }

    override fun stopUpdate() {
        // Clearing the id lets a later subscribeToUpdate register again.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        // Both coordinates must be non-null, because !! throws on null.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun copyCoordinates(coordinates: String) {
        // The analytics event is posted before the copy, and its result is ignored.
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun goToUnitInfo(id: Long, name: String) {
        appNavigator.showUnitInfo(id, name)
    }
}
