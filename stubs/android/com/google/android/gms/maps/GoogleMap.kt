// Stand-in for the Google Maps SDK GoogleMap, UiSettings and Projection: the renderer is not available
// here; keeps markers, lines, tile overlays and the camera in memory so the app's code runs and its
// state can be read (markers, polylines, tileOverlays, padding) and clicks done (perform*Click).
package com.google.android.gms.maps

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

class GoogleMap internal constructor(private val view: MapView) {

    interface OnCameraIdleListener { fun onCameraIdle() }
    interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    interface OnMapClickListener { fun onMapClick(latLng: LatLng?) }
    interface OnMapLongClickListener { fun onMapLongClick(latLng: LatLng) }

    internal val markerList = mutableListOf<Marker>()
    internal val polylineList = mutableListOf<Polyline>()
    internal val overlayList = mutableListOf<TileOverlay>()
    val markers: List<Marker> get() = markerList
    val polylines: List<Polyline> get() = polylineList
    val tileOverlays: List<TileOverlay> get() = overlayList
    /**
     * Unlike the real map, where setPadding shifts the camera centre and the visible area, this
     * stub only stores the four values; neither the camera nor Projection reads them.
     */
    val padding = IntArray(4)

    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    var isTrafficEnabled = false
    val minZoomLevel = 2f
    private var maxZoomPreference = 21f
    val maxZoomLevel: Float get() = maxZoomPreference
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), minZoomLevel, 0f, 0f)
        private set

    private var cameraIdleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var mapLongClickListener: OnMapLongClickListener? = null
    private var idlePending = false

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { mapLongClickListener = listener }

    fun performMarkerClick(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false
    fun performMapClick(latLng: LatLng) { mapClickListener?.onMapClick(latLng) }
    fun performMapLongClick(latLng: LatLng) { mapLongClickListener?.onMapLongClick(latLng) }

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markerList.add(it) }
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also { polylineList.add(it) }
    fun addTileOverlay(options: TileOverlayOptions): TileOverlay = TileOverlay(this, options).also { overlayList.add(it) }

    fun clear() {
        markerList.clear()
        polylineList.clear()
        overlayList.clear()
    }

    fun setMaxZoomPreference(maxZoom: Float) {
        maxZoomPreference = maxZoom
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom
    }

    fun moveCamera(update: CameraUpdate) {
        val p = update.compute(this)
        cameraPosition = CameraPosition(p.target, p.zoom.coerceIn(minZoomLevel, maxZoomLevel), p.tilt, p.bearing)
        postCameraIdle()
    }

    /**
     * The real map animates over time; here the change is instant and identical to moveCamera,
     * including the one posted onCameraIdle.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    val projection: Projection get() = Projection(cameraPosition, width(), height(), view.resources.displayMetrics.density)

    internal fun width() = if (view.width > 0) view.width else view.resources.displayMetrics.widthPixels
    internal fun height() = if (view.height > 0) view.height else view.resources.displayMetrics.heightPixels
    internal fun density() = view.resources.displayMetrics.density

    internal fun postCameraIdle() {
        if (idlePending) return
        idlePending = true
        Handler(Looper.getMainLooper()).post {
            idlePending = false
            cameraIdleListener?.onCameraIdle()
        }
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4

        // Web-Mercator position of a point as a 0..1 fraction of the world, and back.
        internal fun x(lng: Double) = (lng + 180.0) / 360.0
        internal fun y(lat: Double) = (1.0 - ln(tan(lat * PI / 180.0) + 1.0 / cos(lat * PI / 180.0)) / PI) / 2.0
        internal fun lng(x: Double) = x * 360.0 - 180.0
        internal fun lat(y: Double) = atan(sinh(PI * (1.0 - 2.0 * y))) * 180.0 / PI
        internal fun worldPx(zoom: Float, density: Float) = 256.0 * density * 2.0.pow(zoom.toDouble())
    }
}

class UiSettings {
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
    var isCompassEnabled = true
    var isZoomControlsEnabled = true
}

/**
 * Unlike the real SDK's projection, this one ignores tilt and bearing, and it takes the display
 * size from width() and height() when the view has not been laid out.
 */
class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int, density: Float) {
    private val world = GoogleMap.worldPx(camera.zoom, density)
    private val cx = GoogleMap.x(camera.target.longitude)
    private val cy = GoogleMap.y(camera.target.latitude)

    fun toScreenLocation(latLng: LatLng) = Point(
        ((GoogleMap.x(latLng.longitude) - cx) * world + width / 2.0).toInt(),
        ((GoogleMap.y(latLng.latitude) - cy) * world + height / 2.0).toInt())

    fun fromScreenLocation(point: Point) = LatLng(
        GoogleMap.lat(cy + (point.y - height / 2.0) / world),
        GoogleMap.lng(cx + (point.x - width / 2.0) / world))

    val visibleRegion: VisibleRegion
        get() = VisibleRegion(LatLngBounds(fromScreenLocation(Point(0, height)), fromScreenLocation(Point(width, 0))))
}
