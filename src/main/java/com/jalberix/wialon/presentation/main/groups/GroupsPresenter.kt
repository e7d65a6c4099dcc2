/*
 * Presenter for the groups screen that refreshes session items, subscribes to unit update events,
 * and on each update fetches units grouped with their state, sorts them off the main thread and
 * hands them to the view. The subscription id is the shared state: empty means no subscription.
 * subscribeToUpdate uses it to avoid subscribing twice, and stopUpdate and detachView reset it.
 * loadGroupsItems is the entry point, and a subscription is made only after the session items
 * update succeeds.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.convertToGroupsRecyclerItems
import com.jalberix.wialon.presentation.mapper.groupNaturalOrderSort
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import com.jalberix.wialon.e
import com.jalberix.wialon.i
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@ActivityContext
class GroupsPresenter @Inject constructor(
        private val getGroupedUnitsWithState: GetGroupedUnitsWithState,
        private val updateSessionItems: UpdateSessionItems,
        private val subscriber: EventSubscriber,
        private val listenEvents: ListenEvents,
        private val appNavigator: AppNavigator,
        private var analyticsPostEvent: AnalyticsPostEvent,
        private val isLocatorAvailable: IsLocatorAvailable,
        private val intentNavigator: IntentNavigator
) : MvpBasePresenter<GroupsContract.ContractView>(), GroupsContract.Presenter {

    /**
     * Empty string marks "not subscribed"; every unsubscribe path resets it so a later load
     * subscribes again.
     */
    private var subscriberUnitUpdateId = ""

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        // Both coordinates must be non-null here because they are unwrapped with !!.
        intentNavigator.showNavigatorOrStreetView(latitude!!, longitude!!, 0)
    }

    override fun copyCoordinates(coordinates: String) {
        // The analytics post is fired with an empty callback, so its result does not affect the
        // copy that follows.
        analyticsPostEvent
                .params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
                .execute { }
        intentNavigator.copyCoordinates(coordinates)
    }
    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun stopUpdate() {
        // Resetting the id lets the next loadGroupsItems start listening and subscribe anew
        // instead of only reloading once.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun detachView() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
        // The event subscription is dropped before the base class releases the view, so no
        // subscription stays active past detach.
        super.detachView()
    }

    override fun loadGroupsItems(showProgress: Boolean) {
        // Progress is shown only when requested, but it is hidden on both failure paths and after
        // groups are delivered.
        if (showProgress) ifViewAttached { view -> view.showProgressBar(true) }
        // A failed session update stops the chain here, so nothing is subscribed or loaded and
        // only the progress bar is hidden.
        updateSessionItems.params(false).execute {
            it.either(
                    { _ ->
                        e("Update Data Flags Failure")
                        ifViewAttached { view -> view.showProgressBar(false) }
                    }, {
                subscribeToUpdate()
            })
        }
    }

    private fun subscribeToUpdate() {
        // On the first subscription, no direct load is made in this branch and groups come from
        // UNIT_UPDATE callbacks. When already subscribed, the else branch reloads once
        // immediately.
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE, {
                getGroupedUnits()
            })
        } else getGroupedUnits()
    }

    private fun getGroupedUnits() {
        getGroupedUnitsWithState.execute {
            it.either(
                    { _ ->
                        e("Load groups Failure")
                        ifViewAttached { view -> view.showProgressBar(false) }
                    }, { map ->
                i("Load groups Success")
                updateGroups(map)
            })
        }
    }

    override fun attachView(view: GroupsContract.ContractView) {
        super.attachView(view)
        // Locator availability is queried on every attach, and a failure leaves the view
        // unchanged.
        isLocatorAvailable.execute {
            it.either(
                    {},
                    {
                        ifViewAttached { view -> view.setLocatorAvailability(it) }
                    }
            )
        }
    }

    private fun updateGroups(map: Map<Group, Map<AppUnit, UnitState?>>) {
        // The coroutine runs on Main, the conversion and sorting run on IO, and after await the
        // view is updated back on Main.
        GlobalScope.launch(Dispatchers.Main) {
            // Sort units within each group and the groups themselves off the main thread
            val items = GlobalScope.async(Dispatchers.IO) {
                val groups = convertToGroupsRecyclerItems(map)
                groups.forEach {
                    // The sorted units are copied into a new list before child is cleared, so they
                    // survive even if the sort result shares child's storage.
                    val naturalOrder = ArrayList(it.child.unitNaturalOrderSort())
                    it.child.clear()
                    it.child.addAll(naturalOrder)
                }
                return@async groups.groupNaturalOrderSort()
            }
            val groups = items.await()
            // The view is checked again after await because it may have detached while the
            // background work ran.
            ifViewAttached { view -> view.showProgressBar(false) }
            ifViewAttached { view -> view.onGroupsLoaded(groups) }
        }
    }
}
