/*
 * Serves as both the domain location repository and the provider's receiver. startListenLocation
 * registers this object, each callback overwrites lastLocation and then notifies, and
 * stopListenLocation ends the updates. lastLocation stays null until the first callback and keeps
 * its last value after updates stop.
 */
package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.LocationRepository

/**
 * Keeps the last device location and tells LOCATION_UPDATE for each new one.
 */
class LocationDataRepository(
    private val locationProvider: LocationProvider,
    private val eventObservable: EventObservable
) : LocationRepository, LocationReceiver {

    override var lastLocation: Location? = null
        /**
         * Only the receiver callback writes it, so callers can read it but not replace it.
         */
        private set

    override fun startListenLocation() {
        locationProvider.startLocationUpdate(this)
    }

    override fun stopListenLocation() {
        locationProvider.stopLocationUpdate()
    }

    override fun onLocationReceive(location: LocationData) {
        // Stored before the notify, so observers that read lastLocation see the new value.
        lastLocation = location.toDomain()
        eventObservable.notify(Event.LOCATION_UPDATE)
    }
}
