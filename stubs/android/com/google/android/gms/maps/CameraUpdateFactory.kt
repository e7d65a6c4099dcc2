// Stand-in for the Google Maps SDK CameraUpdate and CameraUpdateFactory: each update computes the new
// CameraPosition from the map's current one (bounds: centre of the bounds, zoom that fits the view).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.min

class CameraUpdate internal constructor(internal val compute: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    private fun update(f: (GoogleMap, CameraPosition) -> CameraPosition) = CameraUpdate { f(it, it.cameraPosition) }

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = update { _, _ -> position }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = update { _, c -> CameraPosition(latLng, c.zoom, c.tilt, c.bearing) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = update { _, c -> CameraPosition(latLng, zoom, c.tilt, c.bearing) }

    @JvmStatic
    fun zoomTo(zoom: Float) = update { _, c -> CameraPosition(c.target, zoom, c.tilt, c.bearing) }

    @JvmStatic
    fun zoomIn() = update { _, c -> CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing) }

    @JvmStatic
    fun zoomOut() = update { _, c -> CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = update { map, c ->
        val sw = bounds.southwest
        val ne = bounds.northeast
        val fx = GoogleMap.x(ne.longitude) - GoogleMap.x(sw.longitude)
        val fy = GoogleMap.y(sw.latitude) - GoogleMap.y(ne.latitude)
        val tile = GoogleMap.worldPx(0f, map.density())
        // The real SDK throws IllegalStateException for this update while the map has no size;
        // this stub goes on with the display size that width() and height() fall back to.
        val w = (map.width() - 2 * padding).coerceAtLeast(1) / tile
        val h = (map.height() - 2 * padding).coerceAtLeast(1) / tile
        val zoom = min(if (fx > 0) ln(w / fx) / ln(2.0) else 99.0, if (fy > 0) ln(h / fy) / ln(2.0) else 99.0)
        CameraPosition(LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2), zoom.toFloat(), c.tilt, c.bearing)
    }
}
