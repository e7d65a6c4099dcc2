/*
 * Wraps the fused location provider behind LocationProvider in two modes. One streams
 * high-accuracy fixes to a receiver through a single shared callback. The other answers one
 * suspending request with a single fix through a callback made for that call only.
 * startLocationUpdate stores the receiver before it registers the shared callback, and
 * stopLocationUpdate unregisters the callback and then clears the receiver. Both modes deliver
 * results on the main looper.
 */
package com.jalberix.wialon.local.location

import android.content.Context
import android.os.Looper
import androidx.annotation.RequiresPermission
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.location.LocationReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationService(val context: Context) : LocationProvider {
    private val fusedLocationProviderClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * The shared callback reads this on every fix. After stopLocationUpdate sets it to null, any
     * late result is dropped through the safe call.
     */
    var locationReceiver: LocationReceiver? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.let {
                // A result may carry a batch of locations. Each one is forwarded in the order
                // given, reduced to latitude and longitude.
                for (location in locationResult.locations) {
                    locationReceiver?.onLocationReceive(LocationData(location.latitude, location.longitude))
                }
            }
        }
    }

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    override fun startLocationUpdate(locationReceiver: LocationReceiver) {
        // The receiver is stored before the request is registered, so the first delivered fix
        // already has a receiver.
        this.locationReceiver = locationReceiver

        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // With both intervals at 5000 ms, updates are asked for about every 5 s, and faster
        // delivery from other requesters is also held to 5 s.
        locationRequest.fastestInterval = 5000
        locationRequest.interval = 5000

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun stopLocationUpdate() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        locationReceiver = null
    }

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    override suspend fun getCurrentLocation(): LocationData = suspendCancellableCoroutine { continuation ->
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // The request ends after one fix, so the continuation is resumed once. A caller cancelled
        // before any fix (e.g. by a timeout) removes the request.
        locationRequest.numUpdates = 1

        // A fresh callback for each call keeps concurrent one-shot requests from sharing a
        // continuation, and leaves the shared streaming callback untouched.
        val localLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    // lastLocation is the newest fix in the result.
                    continuation.resume(LocationData(locationResult.lastLocation!!.latitude, locationResult.lastLocation!!.longitude))
                } else {
                    // A null result fails the caller with a generic exception instead of leaving
                    // it suspended.
                    continuation.resumeWithException(Exception("null"))
                }
            }
        }

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, localLocationCallback, Looper.getMainLooper())
                .addOnFailureListener { e -> continuation.resumeWithException(e) }
        continuation.invokeOnCancellation { fusedLocationProviderClient.removeLocationUpdates(localLocationCallback) }
    }
}
