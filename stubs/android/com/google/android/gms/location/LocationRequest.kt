// Stand-in for the fused location provider's LocationRequest, LocationResult and LocationCallback
// (play-services-location is not used here): plain values handed on to Android's LocationManager.
package com.google.android.gms.location

import android.location.Location

class LocationRequest {
    var priority = PRIORITY_HIGH_ACCURACY
    var interval = 0L
    var fastestInterval = 0L
    var numUpdates = Int.MAX_VALUE

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
}
