/*
 * Declares the map operations the presentation layer works with: zoom and camera state,
 * visible-area bounds, screen/geo coordinate conversion, padding, traffic and layer settings, and
 * optional listeners for clicks, camera changes, readiness and updates. Markers for units, unit
 * events, the user's location and clusters are all built by the create methods and then passed to
 * the add, update, center and remove methods. Geofence overlays and the map layer are both set up
 * from a base URL and a sid.
 */
package com.jalberix.wialon.presentation.map.base

import android.graphics.Bitmap
import android.graphics.Point

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel

interface AppMap {

    val zoom: Float
    var mapEnable: Boolean
    val minZoomLevel: Float
    val maxZoomLevel: Float
    val cameraPosition: MapCameraPosition
    val latLngBounds: GeoRect
    val visibleRegion: GeoRect
    var onMarkerClickListener: OnMarkerClickListener?
    var onCameraChangeListener: OnCameraChangeListener?
    var onMapReadyListener: OnMapReadyListener?
    var onMapClickListener: OnMapClickListener?
    var onMapLongClickListener: OnMapLongClickListener?
    var onMapUpdateListener: OnMapUpdateListener?

    fun zoomIn()
    fun zoomOut()
    fun showTraffic(value: Boolean)
    fun initMapLayer(mapLayer: MapLayers.Layers, baseUrl: String, sid: String)
    fun toScreenLocation(latitude: Double, longitude: Double): Point
    /**
     * Returns a nullable Position while toScreenLocation always returns a Point, so callers must
     * handle null here.
     */
    fun fromScreenLocation(x: Float, y: Float): Position?
    fun changeCameraPosition(mapCameraPosition: MapCameraPosition)
    fun setMapPadding(l: Int, t: Int, r: Int, b: Int)
    fun showUnitsName(show: Boolean)

    fun updateUnitMarkerPosition(unitMarker: UnitMarker, lat: Double, lng: Double): UnitMarker
    fun addUnitMarker(unitMarker: UnitMarker, bitmap: Bitmap)
    fun addUnitMarker(unitMarker: UnitMarker)
    fun addUnitMarkers(unitMarkers: List<UnitMarker>)
    /**
     * isActive defaults to false when it is omitted.
     */
    fun createUnitMarker(unit: UnitModel, isActive: Boolean = false): UnitMarker
    fun removeUnitMarker(unitMarker: UnitMarker)
    /**
     * withZoom defaults to true.
     */
    fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean = true)
    fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>)

    fun centerOnEventMarker(eventMarker: EventMarker)
    fun removeEventMarker(eventMarker: EventMarker)
    fun createEventMarker(event: UnitEvent): EventMarker
    fun addEventMarker(eventMarker: EventMarker)

    /**
     * May return null, and centerOnUserMarker and updateUserPosition accept only a non-null
     * marker, so callers must check the result first.
     */
    fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker?
    fun centerOnUserMarker(marker: UnitMarker)
    fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker

    /**
     * Cluster markers reuse the UnitMarker type and are built from coordinates alone.
     */
    fun createClusterMarker(lat: Double, lng: Double): UnitMarker
    fun showGeofences(baseUrl: String, sid: String)
    fun hideGeofences()

    companion object {
        // An Int constant, while zoom and the zoom limits are Float.
        const val DEFAULT_CENTER_ON_ZOOM = 16
    }
}
