/*
 * Resolves a position into an address for the attached view and, when that fails, waits for an
 * event to retry. On failure the handler subscribes to ADDRESS_UPDATE, or to ZONE_UPDATE when the
 * failure is UnresolvedZone, unless an id for that event is already held. The callback
 * unsubscribes itself, clears the id and calls resolveAddress again. A non-empty id therefore
 * marks a pending retry, and detachView cancels it.
 */
package com.jalberix.wialon.presentation.support.views

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAddress
import com.jalberix.wialon.presentation.mapper.convertToZoneOrAddress
import com.jalberix.wialon.presentation.mapper.toPresentationModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class AddressTextViewPresenter @Inject constructor(
        private var getAddress: GetAddress,
        private val subscriber: EventSubscriber) : MvpBasePresenter<AddressTextViewContract.ContractView>(), AddressTextViewContract.Presenter {

    // Used for subscribing to event address update.
    var subscriberAddressUpdate: String = ""

    // Used for subscribing to event zone update.
    var subscriberZoneUpdate: String = ""

    /**
     * Both ids go to unsubscribe whether or not a subscription is pending, and are cleared so a
     * later failure can subscribe again.
     */
    override fun detachView() {
        super.detachView()
        subscriber.unsubscribe(subscriberAddressUpdate)
        subscriber.unsubscribe(subscriberZoneUpdate)
        subscriberAddressUpdate = ""
        subscriberZoneUpdate = ""
    }

    fun subscribeAddress(position: Position) {
        subscriberAddressUpdate = subscriber.subscribe(Event.ADDRESS_UPDATE) {
            // The property is read when the event fires, so this removes the very subscription
            // assigned above.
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
        // Parameters are set on the shared GetAddress before execute; the result reaches the view
        // only if one is still attached.
        getAddress.params(position)
        getAddress.execute {
            it.either(AddressTextViewPresenterFailureHandler(this@AddressTextViewPresenter, position),
                    { address -> ifViewAttached { view -> view.updateAddress(convertToZoneOrAddress(address.toPresentationModel())) } })
        }
    }
}
