// Stand-in for the Google Maps SDK MapView, OnMapReadyCallback and MapsInitializer: the renderer is not
// available here; the view holds one in-memory GoogleMap and hands it out on the main looper.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val map by lazy { GoogleMap(this) }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post {
            callback.onMapReady(map)
            map.postCameraIdle()
        }
    }
}

interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = 0
}
