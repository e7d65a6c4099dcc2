package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.model.LocationData

/**
 * Device location; updates go to one receiver at a time.
 */
interface LocationProvider {

    fun startLocationUpdate(locationReceiver: LocationReceiver)

    fun stopLocationUpdate()

    suspend fun getCurrentLocation(): LocationData
}

interface LocationReceiver {
    fun onLocationReceive(location: LocationData)
}
