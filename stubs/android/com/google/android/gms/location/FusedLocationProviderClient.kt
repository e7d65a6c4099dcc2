// Stand-in for the fused location provider (LocationServices, FusedLocationProviderClient): hands each
// request on to Android's LocationManager (GPS and network providers that exist) and reports every fix
// to the callback on the given looper. A test sets a location through the LocationManager
// (e.g. Robolectric's ShadowLocationManager.simulateLocation).
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient(context: Context) {
    private val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val listener = object : LocationListener {
            private var count = 0

            override fun onLocationChanged(location: Location) {
                if (listeners[callback] !== this) return
                if (++count >= request.numUpdates) removeLocationUpdates(callback)
                callback.onLocationResult(LocationResult(listOf(location)))
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        return try {
            listeners[callback] = listener
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                if (provider in locationManager.allProviders) {
                    // Unlike the real client, this stub ignores priority and fastestInterval, and
                    // a null looper here means the main looper rather than the calling thread's.
                    locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper ?: Looper.getMainLooper())
                }
            }
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            removeLocationUpdates(callback)
            Tasks.forException(e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
