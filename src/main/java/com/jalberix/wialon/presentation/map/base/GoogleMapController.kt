/*
 * Shows a Google Maps MapView inside a Conductor controller and carries out the app's map
 * interface on it: unit, user, cluster and event markers, camera moves, and tile overlays for
 * custom layers and geofences. The inflated view is reused: onAttach and onDestroyView store it in
 * the activity's controllers map under a string key, and onCreateView takes it back instead of
 * inflating again. initMap calls getMapAsync, and until its callback sets googleMap, methods using
 * safe calls do nothing while those using !! throw. Tile overlays, the tile provider and the disk
 * cache live in the companion object, so every controller instance shares them. Markers are made
 * in two steps: create* methods store MarkerOptions in the marker's data, add* methods replace
 * them with the live Marker or Polyline, and remove* and update* act only on live objects.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.history.createEventIconBitmap
import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import com.jalberix.wialon.presentation.map.base.cache.GmsCachedTileProvider
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventMarkerData
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColorFromResource
import com.jalberix.wialon.presentation.support.textAsBitmap
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class GoogleMapController: Controller(), AppMap {

    companion object {
        /**
         * Companion state is static and shared by every instance of this controller. onCreateView
         * drops the main and preload overlays when it inflates a fresh view, but it does not drop
         * the geofence overlay.
         */
        private var mPreloadTileOverlay: TileOverlay? = null
        private var mTileOverlay: TileOverlay? = null
        private var mGeofencesTileOverlay: TileOverlay? = null
        /**
         * Opened lazily by initMapLayer and closed and nulled by onDestroyView. If close throws,
         * the reference is kept.
         */
        private var tileCache: DiskLruCache? = null
        private var tileProvider: TileProvider? = null
    }

    /**
     * Null until the getMapAsync callback in initMap runs.
     */
    internal var googleMap: GoogleMap? = null
    /**
     * Read only by addUnitMarker(unitMarker, bitmap). Changing it neither adds nor removes text
     * markers that are already on the map.
     */
    private var isUseUnitName = false
    private var mapView: MapView? = null

    /**
     * Set only after onMapReadyListener has been called from the ready callback.
     */
    private var isReady = false
    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    /**
     * A listener assigned before the map is ready is called from the ready callback. Each
     * assignment made after that is called at once, inside the setter.
     */
    override var onMapReadyListener: OnMapReadyListener? = null
        set(value) {
            field = value
            if (isReady && value != null) {
                value.onMapReady()
            }
        }
    override var onMapUpdateListener: OnMapUpdateListener? = null

    /**
     * The gesture flags are written only if googleMap exists at the moment of assignment, and
     * initMap does not read this field. Only the clickable flag of the MapView applies before the
     * map is ready.
     */
    override var mapEnable: Boolean = true
        set(value) {
            field = value
            googleMap?.uiSettings?.isScrollGesturesEnabled = value
            googleMap?.uiSettings?.isZoomGesturesEnabled = value
            mapView?.isClickable = value
        }

    /**
     * -1 is never a real zoom, so the first camera-idle event always counts as a zoom change and
     * fires onMapUpdate.
     */
    private var lastZoom: Float = -1F

    /**
     * Int times Long promotes to Long: 102400 * 1024L = 104,857,600 bytes.
     */
    private val MAX_DISK_CACHE_BYTES = 100 * 1024 * 1024.toLong() // max of 100 MiB

    /**
     * Only bearing is copied from the live camera. The other MapCameraPosition fields keep
     * whatever its constructor sets, and before the map is ready even the bearing does.
     */
    override val cameraPosition: MapCameraPosition
        get() {
            val position = MapCameraPosition()
            googleMap?.cameraPosition?.let {
                position.bearing = it.bearing
            }
            return position
        }

    /**
     * Keeps the current target and zoom, takes only the bearing from the argument, and forces tilt
     * to 0. Does nothing before the map is ready.
     */
    override fun changeCameraPosition(mapCameraPosition: MapCameraPosition) {
        googleMap?.cameraPosition?.run {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(target)
                    .zoom(zoom)
                    .bearing(mapCameraPosition.bearing)
                    .tilt(0f).build()
            )
            googleMap?.animateCamera(update)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The activity map holds a set of views per key. Only its first element is taken, and the
        // key matches the one written in onAttach and onDestroyView.
        val cachedView = (activity as MainActivity).controllers.get("R.layout.controller_google_map")?.firstOrNull()
        val view = if (cachedView == null) {
            // On a fresh inflate, the shared overlays belong to an earlier map, so they are
            // removed before this MapView is created with no saved state.
            inflater.inflate(R.layout.controller_google_map, container, false).also {
                mTileOverlay?.remove()
                mTileOverlay = null
                mPreloadTileOverlay?.remove()
                mPreloadTileOverlay = null
                mapView = it.findViewById(R.id.mapView)
                mapView?.onCreate(null)
            }
        } else {
            // A view can have only one parent, so a cached view is detached from its old container
            // before being returned for attachment to the new one.
            if (cachedView.parent != null) {
                (cachedView.parent as ViewGroup).removeView(cachedView)
                cachedView.requestLayout()
            }
            // The cached MapView was already created on an earlier pass, so onCreate is not called
            // again.
            mapView = cachedView.findViewById(R.id.mapView)
            cachedView
        }
        // Runs on both paths, so a reused MapView gets getMapAsync again and all map listeners are
        // registered anew.
        initMap(view)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val mainActivity = activity as MainActivity
        // Replaces any previously stored set with a one-element set holding this view.
        mainActivity.controllers.put("R.layout.controller_google_map", mutableSetOf(view))
    }

    override fun onDestroyView(view: View) {
        val mainActivity = activity as MainActivity
        // Keeps the view for the next controller to reuse. The closed cache is reopened by the
        // next initMapLayer that builds a custom layer.
        mainActivity.controllers.put("R.layout.controller_google_map", mutableSetOf(view))
        tileCache?.let {
            try{
                it.close()
                tileCache =  null
            }catch (e: IOException){}
        }

        super.onDestroyView(view)
    }

    private fun initMap(v: View) {
        // The MapView is resumed before getMapAsync, on both fresh and reused views.
        mapView?.onResume()
        mapView?.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {

                MapsInitializer.initialize(v.context.applicationContext)

                googleMap = map
                // The listener runs before isReady turns true, so a listener assigned during this
                // call is not invoked a second time by the setter.
                onMapReadyListener?.onMapReady()
                isReady = true

                // onMapUpdate fires only when the zoom differs from lastZoom, e.g. 12 to 13 but
                // not a pan at 13. onCameraChangeListener gets every idle position.
                googleMap?.setOnCameraIdleListener(object: GoogleMap.OnCameraIdleListener{
                    override fun onCameraIdle() {
                        googleMap?.cameraPosition?.let { cameraPosition ->
                            if (lastZoom != cameraPosition.zoom) {
                                // zoom has been changed, should redraw clusters
                                onMapUpdateListener?.onMapUpdate()
                                lastZoom = cameraPosition.zoom
                            }
                            cameraPosition.target.run {
                                onCameraChangeListener?.onCameraChangeListener(
                                    latitude, longitude, cameraPosition.zoom, cameraPosition.bearing
                                )
                            }
                        }
                    }
                })
                // Returning true consumes the click, so the map's default marker behaviour is
                // suppressed. The tag is whichever value the add method set: clusterData or the
                // unit id.
                googleMap?.setOnMarkerClickListener(object: GoogleMap.OnMarkerClickListener{
                    override fun onMarkerClick(marker: Marker): Boolean {
                        onMarkerClickListener?.onMarkerClick(marker.tag)
                        return true
                    }
                })
                googleMap?.setOnMapClickListener(object: GoogleMap.OnMapClickListener{
                    override fun onMapClick(latLng: LatLng?) {
                        onMapClickListener?.onMapClick()
                    }
                })
                googleMap?.setOnMapLongClickListener(object : GoogleMap.OnMapLongClickListener{
                    override fun onMapLongClick(latLng: LatLng) {
                        // The zoom is truncated, e.g. 14.7 gives 14. Without a camera it falls
                        // back to 0.
                        val zoom = googleMap?.cameraPosition?.zoom?.toInt() ?: 0
                        onMapLongClickListener?.onMapLongClick(latLng.latitude, latLng.longitude, zoom)
                    }
                })
                googleMap?.uiSettings?.isCompassEnabled = false
                googleMap?.uiSettings?.isZoomControlsEnabled = false
            }
        })
    }

    /**
     * Throws before the map is ready; maxZoomLevel below does the same.
     */
    override val minZoomLevel: Float get() {
        return googleMap!!.minZoomLevel
    }

    override val maxZoomLevel: Float get() {
        return googleMap!!.maxZoomLevel
    }

    /**
     * Traffic stays off while the map type is NONE, which initMapLayer sets for every non-Google
     * layer.
     */
    override fun showTraffic(value: Boolean) {
        googleMap?.let {
            if (it.mapType == GoogleMap.MAP_TYPE_NONE) {
                it.isTrafficEnabled = false
            } else {
                it.isTrafficEnabled = value
            }
        }
    }

    /**
     * Replaces any previous geofence overlay. Its zIndex of 100 draws it above the base overlays,
     * which are added without a zIndex. Throws if the map is not ready, and its provider is not
     * wrapped in the disk cache.
     */
    override fun showGeofences(baseUrl: String, sessionId: String) {
        mGeofencesTileOverlay?.remove()
        mGeofencesTileOverlay = null

        val geofencesTileProvider = getTileProvider(MapLayers.Layers.JALBERIX_GEOFENCES, baseUrl, sessionId)
        mGeofencesTileOverlay = googleMap!!.addTileOverlay(
            TileOverlayOptions()
                .tileProvider(geofencesTileProvider)
                .zIndex(100F)
        )
    }

    /**
     * Every call clears all markers, polylines and overlays from the map. Tiles are rebuilt only
     * if the type changes or the layer is custom; for example, GOOGLE_MAPS followed by GOOGLE_MAPS
     * only clears, while any custom layer always rebuilds because its type is NONE.
     */
    override fun initMapLayer(mapLayer: MapLayers.Layers, baseUrl: String, sessionId: String) {
        val mapType = googleMap?.mapType
        val googleMapTypeValue = when (mapLayer) {
            MapLayers.Layers.GOOGLE_MAPS -> GoogleMap.MAP_TYPE_NORMAL
            MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            MapLayers.Layers.GOOGLE_MAPS_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            else -> GoogleMap.MAP_TYPE_NONE
        }
        googleMap?.clear()
        // When googleMap is null, mapType is null, so this branch runs and the first googleMap!!
        // throws. The catch below swallows that, so a call made before the map is ready changes
        // nothing.
        if (mapType == null || mapType != googleMapTypeValue  || mapType == GoogleMap.MAP_TYPE_NONE) {
            try {
                // перерисовать тайлы
                mTileOverlay?.remove()
                mTileOverlay = null

                mPreloadTileOverlay?.remove()
                mPreloadTileOverlay = null
                // Every rebuild turns traffic off, so showTraffic has to be called again after
                // switching layers.
                googleMap?.isTrafficEnabled = false
                when (mapLayer) {
                    MapLayers.Layers.GOOGLE_MAPS_HYBRID -> googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                    MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                    MapLayers.Layers.GOOGLE_MAPS_TERRAIN-> googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                    MapLayers.Layers.GOOGLE_MAPS -> googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                    else -> {
                        // Type NONE stops Google base tiles from drawing under the custom
                        // overlays.
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE
                        // JALBERIX_MAPS also gets a 256-px low-density overlay alongside the main
                        // full-density one.
                        if (mapLayer == MapLayers.Layers.JALBERIX_MAPS ) {
                            // The low-density provider always uses 256 px tiles. It is cached only
                            // if tileCache is already open; on the very first call the cache is
                            // opened further down, so this preload overlay goes uncached.
                            var preloadTileProvider = getTileProvider(mapLayer, baseUrl, sessionId, true)
                            if (tileCache != null) {
                                // The preload provider is given its own name string, distinct from
                                // the mapLayer.name used for the main provider on the same cache.
                                preloadTileProvider = GmsCachedTileProvider(
                                    "preload_jalberix",
                                    preloadTileProvider,
                                    tileCache!!
                                )
                            }
                            mPreloadTileOverlay = googleMap!!.addTileOverlay(
                                TileOverlayOptions()
                                    .tileProvider(preloadTileProvider)
                            )
                        }

                        tileProvider = getTileProvider(mapLayer, baseUrl, sessionId)
                        if (tileCache == null) {
                            // Opened once and then reused by later calls until onDestroyView
                            // closes it. If opening fails, the tiles are served straight from the
                            // URL provider.
                            tileCache = openDiskCache(activity!!.applicationContext)
                        }
                        if (tileCache != null) {
                            tileProvider = GmsCachedTileProvider(
                                mapLayer.name,
                                tileProvider!!,
                                tileCache!!
                            )
                        }

                        mTileOverlay = googleMap!!.addTileOverlay(
                            TileOverlayOptions()
                                .tileProvider(tileProvider)
                        )
                    }
                }
                // Applied for the Google map types as well as the custom ones.
                googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer))
            } catch (e: Exception) {
                // Any failure here, including a null map, is only printed, and the layer stays as
                // it was left partway through.
                e.printStackTrace()
            }
        }
    }

    override fun showUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    private fun onMarkerClick(marker: Marker) {
        onMarkerClickListener?.onMarkerClick(marker.tag)
    }

    /**
     * The options get no icon yet; addUnitMarker(unitMarker, bitmap) sets it. An active unit gets
     * zIndex 16 over 15 so it draws above the others.
     */
    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        val marker = UnitMarker.createMarker(unit, isActive)
        marker.data = MarkerOptions()
            .position(LatLng(marker.latitude, marker.longitude))
            .anchor(0.5f, 0.5f)
            .zIndex(if (isActive) 16f else 15f)
            .flat(true)

        // The label is built now as options and is added to the map only if unit names are shown
        // when the marker is added.
        marker.text = createTextMarker(marker.name, marker.latitude, marker.longitude, isActive)

        return marker
    }

    /**
     * Unlike unit markers, this one is added at once. If the map is not ready, data becomes null,
     * but the marker is still returned and later position updates change only its coordinates.
     */
    override fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker? {
        val marker = UnitMarker(-1, currentLocation.latitude, currentLocation.longitude, "" , "")
        marker.data = MarkerOptions()
            .position(LatLng(marker.latitude, marker.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(myLocationBitmap))
            .anchor(0.5f, 0.5f)
            .zIndex(16f)
            .flat(true)

        marker.data = googleMap?.addMarker(marker.data as MarkerOptions)

        return marker
    }

    /**
     * Both moves are instant. The zoom is set first, then the map is centered on the marker.
     */
    override fun centerOnUserMarker(marker: UnitMarker) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(marker.latitude, marker.longitude)))
    }

    /**
     * Always updates the stored coordinates. The map object moves only if data already holds a
     * live Marker.
     */
    override fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        val marker = myLocationMarker.data
        if (marker is Marker) {
            marker.position = LatLng(currentLocation.latitude, currentLocation.longitude)
        }
        return myLocationMarker
    }

    override fun toScreenLocation(latitude: Double, longitude: Double): Point {
        // Throws before the map is ready.
        return googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!
    }

    /**
     * Returns the same values as latLngBounds. For a view spanning the antimeridian, the southwest
     * longitude is greater than the northeast one.
     */
    override val visibleRegion: GeoRect get() {
        val region = googleMap?.projection?.visibleRegion
        val bounds = region!!.latLngBounds

        with(bounds){
            return GeoRect(Position(southwest.latitude, southwest.longitude), Position(northeast.latitude, northeast.longitude))
        }
    }

    /**
     * Sets the icon and zIndex on the stored options and swaps them for the live Marker. If the
     * map is null it returns early and data stays as options, so a later call can still add it.
     * Once data is a Marker, a repeat call does nothing.
     */
    override fun addUnitMarker(unitMarker: UnitMarker, bitmap: Bitmap) {
        val markerOptions = unitMarker.data
        if (markerOptions is MarkerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            markerOptions.zIndex(if (unitMarker.isActive) 16f else 15f)
            // A poll can deliver units before the map is ready; they are drawn by the load that follows onMapReady.
            val marker = googleMap?.addMarker(markerOptions)?.apply {
                tag = unitMarker.clusterData
            } ?: return
            unitMarker.data = marker

            val text = unitMarker.text
            // The label is added only while it is still options and names are shown, so it is
            // never added twice.
            if (text is MarkerOptions && isUseUnitName) {
                val textMarker = googleMap?.addMarker(text)
                unitMarker.text = textMarker
            }
        }
    }

    override fun fromScreenLocation(x: Float, y: Float):Position? {
        // Screen coordinates are truncated toward zero, e.g. 10.9 becomes 10. The result is null
        // before the map is ready.
        val latLng = googleMap?.projection?.fromScreenLocation(Point(x.toInt(), y.toInt()))
        return if (latLng != null) {
            Position(latLng.latitude, latLng.longitude)
        } else null
    }

    /**
     * The cluster gets neither an icon nor a zIndex here; addUnitMarker(unitMarker, bitmap)
     * supplies both.
     */
    override fun createClusterMarker(latitude: Double, longitude: Double): UnitMarker {
        val marker = UnitMarker.createCluster(latitude, longitude)
        marker.data = MarkerOptions()
            .position(LatLng(marker.latitude, marker.longitude))
            .anchor(0.5f, 0.5f)
        return marker
    }

    /**
     * An anchor v of -1.8 places the anchor point 1.8 bitmap heights above the top edge, so the
     * label draws below the unit icon at the same position.
     */
    private fun createTextMarker(text: String, latitude: Double, longitude : Double, isActive : Boolean): MarkerOptions {
        val density = activity!!.resources.displayMetrics.density

        return MarkerOptions()
            .position(LatLng(latitude, longitude))
            .anchor(0.5f, -1.8f)
            .zIndex(if (isActive) 16f else 15f)
            .icon(BitmapDescriptorFactory.fromBitmap(textAsBitmap(text, density,
                getColorFromResource(activity!!, R.color.colorPrimary))))
    }

    override fun addUnitMarkers(unitMarkers: List<UnitMarker>) {
    }

    /**
     * Throws IllegalStateException if data is not options, which includes a marker that was
     * already added, and throws an NPE if the map is not ready. The tag is the unit id rather than
     * clusterData, and no label is added.
     */
    override fun addUnitMarker(unitMarker: UnitMarker) {

        val markerOptions = unitMarker.data
        if (markerOptions == null || markerOptions !is MarkerOptions) {
            throw IllegalStateException("UnitMarker.data must contain MarkerOptions")
        }
        markerOptions.zIndex(if (unitMarker.isActive) 16f else 15f)
        val marker = googleMap?.addMarker(markerOptions)!!.apply {
            tag = unitMarker.id
        }
        unitMarker.data = marker
    }

    /**
     * Only live markers are removed. data and text keep the removed objects, so adding the marker
     * again needs fresh options from a create method.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        val marker = unitMarker.data
        if (marker is Marker) {
            marker.remove()
        }

        val textMarker = unitMarker.text
        if (textMarker is Marker) {
            textMarker.remove()
        }
    }
    /**
     * Both moves are instant. When withZoom is true, the zoom is set to 16 before centering.
     */
    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            googleMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        }
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(unitMarker.latitude, unitMarker.longitude)))
    }

    /**
     * The label moves to the same coordinates and keeps its offset through its anchor.
     */
    override fun updateUnitMarkerPosition(unitMarker: UnitMarker, latitude: Double, longitude: Double): UnitMarker {
        unitMarker.latitude = latitude
        unitMarker.longitude = longitude
        val marker = unitMarker.data
        if (marker is Marker) {
            marker.position = LatLng(latitude, longitude)
        }

        val unitText = unitMarker.text
        if (unitText is Marker) {
            unitText.position = LatLng(latitude, longitude)
        }
        return unitMarker
    }

    /**
     * A padding of 38 dp is kept inside the view. A single unit gives point bounds whose fitting
     * zoom exceeds 16, so the camera animates to that point at 16. A spread whose fit is, say, 11
     * animates straight to the bounds.
     */
    override fun centerOnUnitMarkers(unitMarkers : List<UnitMarker>) {
        if (unitMarkers.isEmpty()) {
            return
        }

        val builder = LatLngBounds.Builder()
        for (unit in unitMarkers) {
            builder.include(LatLng(unit.latitude, unit.longitude))
        }

        val bounds = builder.build()

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, dpToPx(38f).toInt())
        googleMap?.let {
            // As in centerOnEventMarker, the camera is moved to the bounds only to read the zoom
            // that fits them and put back before the one animation, capped at zoom 16.
            val position = it.cameraPosition
            // The map moves instantly to the bounds, the fitting camera is read, and the original
            // position is restored, so only the final animation is visible.
            it.moveCamera(cameraUpdate)
            val positionBounds = it.cameraPosition
            it.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            if (positionBounds.zoom > 16F)
                it.animateCamera(CameraUpdateFactory.newLatLngZoom(positionBounds.target, 16F))
            else it.animateCamera(cameraUpdate)
        }
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap?.setPadding(left, top, right, bottom)
    }

    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        // The zoom is read right after the animation starts, not when it ends, and latitude,
        // longitude and bearing are sent as zeros. The idle listener reports the settled values
        // later.
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, zoom, 0f)
    }

    override fun zoomOut() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, zoom, 0f)
    }

    override val zoom: Float get() {
        // Returns 0 before the map is ready.
        return googleMap?.cameraPosition?.zoom ?: 0f
    }

    override fun createEventMarker(event: UnitEvent): EventMarker {
        // TRIP and TOTAL events are drawn from their track as start, finish and a route. Every
        // other type is drawn as one marker at event.from.
        return when {
            EventType.fromInt(event.type) == EventType.TRIP
            || EventType.fromInt(event.type) == EventType.TOTAL
            -> createTwoPointsEventMarker(event)
            else -> createOnePointEventMarker(event)
        }
    }

    private fun createOnePointEventMarker(event: UnitEvent): EventMarker {
        // Throws an NPE if from, its coordinates or the EventType for event.state is null. The
        // icon follows the event's state, not its type.
        val markerData = EventMarkerData(
            MarkerOptions()
                .position(LatLng(event.from!!.latitude!!, event.from!!.longitude!!))
                .icon(BitmapDescriptorFactory.fromBitmap(createEventIconBitmap(activity!!, EventType.fromInt(event.state)!!)))
            )
        return EventMarker(markerData)
    }

    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        // first() throws on an empty track. A one-point track puts the start and finish markers on
        // the same spot.
        val firstPoint = event.track.first()
        val lastPoint = event.track.last()
        // An anchor of (0.5, 1) pins the bottom center of the pin icon to the point.
        val startMarkerOptions = MarkerOptions()
            .position(LatLng(firstPoint.latitude, firstPoint.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(activity!!.vectorDrawableToBitmap(R.drawable.marker_trip_start)))
            .anchor(0.5f, 1f)
        val endMarkerOptions = MarkerOptions()
            .position(LatLng(lastPoint.latitude, lastPoint.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(activity!!.vectorDrawableToBitmap(R.drawable.marker_trip_finish)))
            .anchor(0.5f, 1f)
        // A zIndex of 16 keeps the 4 dp route above the 8 dp white background line that
        // addEventMarker adds at 15.
        val routeOptions = PolylineOptions()
            .color(ContextCompat.getColor(activity!!, R.color.event_track))
            .width(dpToPx(4f))
            .zIndex(16f)
            .geodesic(true)
            .addAll(event.track.toLatLng())
        val markerData = EventMarkerData(startMarkerOptions, endMarkerOptions, routeOptions)
        return EventMarker(markerData)
    }

    /**
     * Throws if the map is not ready. Because startMarker is cast to MarkerOptions, calling this
     * twice on the same marker throws a ClassCastException.
     */
    override fun addEventMarker(eventMarker: EventMarker) {
        val markerData = eventMarker.data
        val startOptions = markerData.startMarker as MarkerOptions
        val startMarker = googleMap?.addMarker(startOptions)
        eventMarker.data.startMarker = startMarker!!

        if (markerData.endMarker != null) {
            val endOptions = markerData.endMarker as MarkerOptions
            val endMarker = googleMap?.addMarker(endOptions)
            eventMarker.data.endMarker = endMarker!!
        }

        if (markerData.route != null) {
            val routeOptions = markerData.route as PolylineOptions
            // The 8 dp white line under the 4 dp route leaves a 2 dp white edge on each side. The
            // draw order comes from the zIndex, not from the order of the addPolyline calls.
            val routeBgOptions = PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.white))
                .width(dpToPx(8f))
                .geodesic(true)
                .zIndex(15f)
                .addAll(routeOptions.points)
            val route = googleMap?.addPolyline(routeOptions)
            val routeBg = googleMap?.addPolyline(routeBgOptions)
            eventMarker.data.route = route
            eventMarker.data.routeBg = routeBg
        }
    }

    override fun hideGeofences() {
        // Does nothing if no geofence overlay exists.
        mGeofencesTileOverlay?.remove()
        mGeofencesTileOverlay = null
    }

    /**
     * Needs addEventMarker to have run first, because the parts are cast to live Marker and
     * Polyline. A one-point event animates to its marker at zoom 16.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        val cameraUpdate = if (eventMarker.data.endMarker == null) {
            CameraUpdateFactory.newLatLngZoom((eventMarker.data.startMarker as Marker).position, 16f)
        } else {
            val builder = LatLngBounds.Builder()
            builder.include((eventMarker.data.startMarker as Marker).position)
            builder.include((eventMarker.data.endMarker as Marker).position)
            if (eventMarker.data.route != null) {
                (eventMarker.data.route as Polyline).points.forEach {
                    builder.include(it)
                }
            }
            val bounds = builder.build()
            val padding = dpToPx(38f)
            val update = CameraUpdateFactory.newLatLngBounds(bounds, padding.toInt())

            val position = googleMap?.cameraPosition
            // As in centerOnUnitMarkers, the map jumps to the bounds only to read the fitting
            // zoom, then returns to the old target and zoom.
            googleMap?.moveCamera(update)

            val positionBounds = googleMap?.cameraPosition
            // Throws if the map is not ready. A fit above 16 is capped at 16 on the center of the
            // bounds.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(position!!.target, position.zoom))
            if ((positionBounds!!.zoom > 16F)) {
                CameraUpdateFactory.newLatLngZoom(positionBounds.target, 16F)
            } else {
                update
            }
        }

        googleMap?.animateCamera(cameraUpdate)
    }

    /**
     * Throws before the map is ready. It gives the same rectangle as visibleRegion.
     */
    override val latLngBounds: GeoRect get() {
        val projection = googleMap?.projection
        val bounds = projection!!.visibleRegion.latLngBounds
        return GeoRect(Position(bounds.southwest.latitude, bounds.southwest.longitude), Position(bounds.northeast.latitude, bounds.northeast.longitude))
    }

    /**
     * Each part is removed only if it is a live object. An event that was never added is left
     * untouched.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        val startMarker = eventMarker.data.startMarker
        if (startMarker is Marker) {
            startMarker.remove()
        }
        val endMarker = eventMarker.data.endMarker
        if (endMarker != null && endMarker is Marker) {
            endMarker.remove()
        }
        val route = eventMarker.data.route
        if (route != null && route is Polyline) {
            route.remove()
        }
        val routeBg = eventMarker.data.routeBg
        if (routeBg != null && routeBg is Polyline) {
            routeBg.remove()
        }
    }

    /**
     * Converts the domain Position entities, not the map package's Position imported above.
     */
    private fun List<com.jalberix.wialon.domain.entities.Position>.toLatLng(): List<LatLng> {
        return this.map { it.run { LatLng(latitude, longitude) } }
    }

    /**
     * Full-density example: a density of 2.0 gives 512 px tiles, and the density is passed on to
     * the tile path. When useLowDensity is set, or the controller has no resources, tiles are 256
     * px at density 1.
     */
    private fun getTileProvider(
        mapLayer: MapLayers.Layers, baseUrl: String, sid: String = "",
        useLowDensity: Boolean = false
    ): TileProvider {
        val res = this.resources
        var tileProvider : TileProvider
        if (res != null && !useLowDensity) {
            val density = res.displayMetrics.density
            tileProvider = MapsTileProvider(mapLayer, (256 * density).toInt(), density, baseUrl, sid)
        } else {
            tileProvider = MapsTileProvider(mapLayer, 256, baseUrl = baseUrl, sid = sid)
        }
        return tileProvider
    }

    /**
     * Tiles are square, using size for both width and height. Being inner, the class reads the
     * controller's activity, so building one while the controller is detached throws.
     */
    inner class MapsTileProvider(val layer: MapLayers.Layers, size: Int, densityConstant: Float = 1f, val baseUrl: String, sid: String = "") : UrlTileProvider(size, size) {

        private val mapLayer : MapLayers
        private val tilePath: List<String>

        init {
            mapLayer = MapLayers(layer, activity?.applicationContext!!)
            // Splitting on braces turns a template like a/{Z}/{X}/{Y}.png into a/, Z, /, X, /, Y,
            // .png. Any literal piece that is exactly X, Y or Z is also replaced.
            tilePath = mapLayer.getTilePath(sid, densityConstant).split(Regex("\\{|\\}"))
        }

        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {

            // A null URL means there is no tile at that coordinate, so zooms above the layer
            // maximum draw nothing from this provider.
            if (z > mapLayer.getZoomMax()) return null

            val path = StringBuilder()

            path.append(mapLayer.getUrl(baseUrl))

            // the tile path template holds the {X}, {Y} and {Z} placeholders
            for (value in tilePath) {
                when(value) {
                    "X" -> path.append(x)
                    "Y" -> path.append(y)
                    "Z" -> path.append(z)
                    else -> path.append(value)
                }
            }

            try {
                return URL(path.toString())
            } catch (e: MalformedURLException) {
                // AssertionError is an Error, so catch blocks for Exception, like the one in
                // initMapLayer, do not stop it.
                throw AssertionError(e)
            }
        }
    }


    /**
     * The cache directory is tiles under the external cache dir. Any failure returns null, and
     * callers then use the uncached provider.
     */
    fun openDiskCache(context: Context): DiskLruCache? {
        try {
            return DiskLruCache.open(File(context.getExternalCacheDir(), "tiles"), 1, 3, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.");
            return null;
        }
    }

    /**
     * Opens its own cache instance rather than using tileCache. If that open fails, nothing
     * happens, and errors while deleting or closing are swallowed.
     */
    fun clearDiskCache(context:Context) {
        openDiskCache(context)?.let {
            try {
                Log.e("TAG", "Clearing map tile disk cache");
                it.delete();
                it.close();
            } catch(e:Exception) { }
        }

    }
}
