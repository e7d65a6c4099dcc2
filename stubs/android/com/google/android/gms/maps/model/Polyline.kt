// Stand-in for the Google Maps SDK Polyline and PolylineOptions: the renderer is not available here; a
// line is an in-memory record on its GoogleMap (GoogleMap.polylines).
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0xff000000.toInt(); private set
    var width = 10f; private set
    var zIndex = 0f; private set
    var isGeodesic = false; private set

    fun color(color: Int) = apply { this.color = color }
    fun width(width: Number) = apply { this.width = width.toFloat() }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
}

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    var points: List<LatLng> = options.points.toList()
    val color = options.color
    val width = options.width
    val zIndex = options.zIndex
    val isGeodesic = options.isGeodesic

    fun remove() {
        map.polylineList.remove(this)
    }
}
