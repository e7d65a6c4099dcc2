// Stand-in for the Google Maps SDK Marker, MarkerOptions, BitmapDescriptor and BitmapDescriptorFactory:
// the renderer is not available here; a marker is an in-memory record on its GoogleMap (GoogleMap.markers)
// whose icon keeps the bitmap.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap

class MarkerOptions {
    var position: LatLng? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var zIndex = 0f; private set
    var isFlat = false; private set

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun flat(flat: Boolean) = apply { isFlat = flat }
}

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    var position: LatLng = options.position ?: throw IllegalArgumentException("no position")
    val icon = options.icon
    val anchorU = options.anchorU
    val anchorV = options.anchorV
    val zIndex = options.zIndex
    val isFlat = options.isFlat
    var tag: Any? = null

    fun remove() {
        map.markerList.remove(this)
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}
