/*
 * Turns a unit's position into address or zone text for the view, and retries when the matching
 * update event fires. resolveAddress drops any pending retry, runs GetAddress for the position,
 * and on failure subscribes to ZONE_UPDATE for an unresolved zone or to ADDRESS_UPDATE for any
 * other failure. The event handler removes its own subscription and calls resolveAddress again.
 * The two subscription ids are the shared state, and an empty string means no retry is pending.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAddress
import com.jalberix.wialon.presentation.mapper.convertToZoneOrAddress
import com.jalberix.wialon.presentation.mapper.toPresentationModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class UnitViewPresenter @Inject constructor(private var getAddress: GetAddress, private val subscriber: EventSubscriber) :
    MvpBasePresenter<UnitViewContract.ContractView>(), UnitViewContract.Presenter {

    /**
     * Id returned by subscriber.subscribe for a pending retry, or empty when none is pending;
     * unsubscribe is called on it even when empty.
     */
    private var subscriberAddressUpdate = ""
    private var subscriberZoneUpdate = ""

    /**
     * Drops both pending retries so that no event starts a lookup after the view is gone.
     */
    override fun detachView() {
        super.detachView()
        subscriber.unsubscribe(subscriberAddressUpdate)
        subscriber.unsubscribe(subscriberZoneUpdate)
    }

    fun subscribeAddress(position: Position) {
        // The handler clears its own subscription before resolving, so one event gives one retry;
        // a failed retry subscribes again.
        subscriberAddressUpdate = subscriber.subscribe(Event.ADDRESS_UPDATE) {
            subscriber.unsubscribe(subscriberAddressUpdate)
            subscriberAddressUpdate = ""
            resolveAddress(position)
        }
    }

    fun subscribeZone(position: Position) {
        subscriberZoneUpdate = subscriber.subscribe(Event.ZONE_UPDATE) {
            subscriber.unsubscribe(subscriberZoneUpdate)
            subscriberZoneUpdate = ""
            resolveAddress(position)
        }
    }

    override fun resolveAddress(position: Position) {
        // A retry still pending was for the position asked before; it gives way to this one.
        subscriber.unsubscribe(subscriberAddressUpdate)
        subscriberAddressUpdate = ""
        subscriber.unsubscribe(subscriberZoneUpdate)
        subscriberZoneUpdate = ""
        getAddress.params(position)
        getAddress.execute { it.either({
                // wait for the matching update event and resolve again
                if (it == Failure.UnresolvedZone) {
                    // Keeps at most one zone retry subscription at a time.
                    if (subscriberZoneUpdate.isEmpty()) {
                        subscribeZone(position)
                    }
                } else {
                    // Keeps at most one address retry subscription at a time.
                    if (subscriberAddressUpdate.isEmpty()) {
                        subscribeAddress(position)
                    }
                }
            }, { address ->
                ifViewAttached { it.updateAddress(convertToZoneOrAddress(address.toPresentationModel())) }
            }
        ) }
    }
}
