package com.jalberix.wialon.presentation.support.views

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Position

internal class AddressTextViewPresenterFailureHandler(
        private val presenter: AddressTextViewPresenter,
        private val position: Position) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // UnresolvedZone waits for ZONE_UPDATE, any other failure for ADDRESS_UPDATE. An empty id
        // means nothing is pending, which keeps subscriptions from piling up.
        when {
            failure != Failure.UnresolvedZone ->  // no zone or no address, wait for address_update event
                if (presenter.subscriberAddressUpdate.isEmpty()) {
                    presenter.subscribeAddress(position)
                }
            presenter.subscriberZoneUpdate.isEmpty() ->
                // wait for zone_update event, then resolve address
                presenter.subscribeZone(position)
        }
    }
}
