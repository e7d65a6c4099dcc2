/*
 * Shows units, the user position, event markers and trip routes on a VTM map inside a Conductor
 * controller, and exposes that map through the AppMap interface. The inflated view is stored in
 * MainActivity.controllers when the controller attaches and when its view is destroyed, and a
 * later onCreateView reuses it, so the map and its layers can outlive a controller instance.
 * initMap builds the layer stack by index: 1 is the tile layer, 2 the geofence slot, 3 and 4 the
 * shared route outline and route line, and 5 the marker layer, followed by a long-press layer.
 * Tile layers are swapped in place at index 1 and geofences at index 2, so these positions must
 * stay fixed. Each marker change is followed by updateMap(true) so that it is redrawn.
 */
package com.jalberix.wialon.presentation.map.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.jalberix.vtm.AndroidMap
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.TextureMapView
import com.jalberix.vtm.tiling.UrlConnectionHttpEngine
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.history.createEventIconBitmap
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
import java.util.ArrayList
import kotlin.math.abs
import org.oscim.android.cache.TileCache
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.canvas.Paint
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.core.MercatorProjection
import org.oscim.event.MotionEvent
import org.oscim.layers.PathLayer
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.renderer.MapRenderer
import org.oscim.theme.styles.LineStyle
import org.oscim.tiling.source.HttpEngine
import org.oscim.tiling.source.LwHttp
import org.oscim.tiling.source.bitmap.BitmapTileSource

/**
 * Each UnitMarker or EventMarker carries AndroidMarker items in its data, text or start/end
 * fields, and these items are what go into markersLayer.
 */
class VtmMapController : Controller(), AppMap {
    /**
     * Null until initMap runs; most methods dereference it with !!, so they must not be called
     * before onCreateView.
     */
    private var map: AndroidMap? = null
    private var markersLayer: ItemizedLayer? = null
    private var mapView: TextureMapView? = null
    /**
     * Disk cache for the current tile layer at index 1. It is disposed and set to null in
     * onDestroyView, which also makes the next initMapLayer rebuild the layer instead of returning
     * early.
     */
    private var tileCache: TileCache? = null
    /**
     * Kept so that onDestroyView can unbind the same listener instance from the map it may hand on
     * to another controller.
     */
    private var inputListener: org.oscim.map.Map.InputListener? = null

    override var onMapReadyListener: OnMapReadyListener? = null
    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null

    /**
     * Switching this off turns off move, zoom and rotation gestures and view clicks together;
     * switching it on turns them all back on.
     */
    override var mapEnable: Boolean = true
        set(value) {
            field = value
            map?.eventLayer?.enableMove(value)
            map?.eventLayer?.enableZoom(value)
            map?.eventLayer?.enableRotation(value)
            mapView?.setClickable(value)
        }

    /**
     * Read only when a unit marker is added, so changing it leaves labels already on the map as
     * they are.
     */
    private var isUseUnitName: Boolean = false
    /**
     * -1 cannot be a real zoom level, so the first input event always counts as a zoom change.
     */
    private var lastZoom = -1f

    /**
     * These two route layers are shared by all event markers, so only one event route is drawn at
     * a time.
     */
    private lateinit var mRouteOverlay: PathLayer
    private lateinit var mRouteBgOverlay: PathLayer

    /**
     * Set by setMapPadding and passed to setCenter and to the event-fit maths, so that centred
     * content stays clear of an overlay at the bottom.
     */
    var bottomPadding = 0

    /**
     * Moves one whole zoom level from the current position. The camera listener gets the new zoom
     * with zero latitude, longitude and bearing, so listeners can rely on the zoom value only.
     */
    override fun zoomIn() {
        val mapPosition = MapPosition()
        map!!.getMapPosition(mapPosition)
        mapPosition.setZoomLevel(mapPosition.zoomLevel + 1)
        map!!.setMapPosition(mapPosition)

        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, zoom, 0f)
    }

    override fun zoomOut() {
        val mapPosition = MapPosition()
        map!!.getMapPosition(mapPosition)
        mapPosition.setZoomLevel(mapPosition.zoomLevel - 1)
        map!!.setMapPosition(mapPosition)

        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, zoom, 0f)
    }

    /**
     * Only the bearing is filled in, negated from the viewport bearing. Every other field keeps
     * the MapCameraPosition default.
     */
    override val cameraPosition: MapCameraPosition
        get() {
            val mapPosition = MapPosition()
            map?.viewport()?.getMapPosition(mapPosition)
            val mapCameraPosition = MapCameraPosition()
            mapCameraPosition.bearing = -mapPosition.bearing
            return mapCameraPosition
        }

    override fun changeCameraPosition(mapCameraPosition: MapCameraPosition) {
        val mapPosition = MapPosition()
        map?.viewport()?.getMapPosition(mapPosition)
        // Negated back, as the cameraPosition getter negates the viewport bearing.
        mapPosition.setBearing(-mapCameraPosition.bearing)
        map?.setMapPosition(mapPosition)
    }

    override fun showUnitsName(value: Boolean) {
        isUseUnitName = value
    }

    /**
     * The geofence tile layer is built without the disk cache, so its tiles are fetched again
     * instead of being read from tile_N.db. Whatever occupies index 2 is detached and removed
     * before the new layer is inserted there. Any failure is printed and the map stays as it was.
     */
    override fun showGeofences(baseUrl: String, sid: String) {
        try {
            val bitmapTileLayer = getTileLayer(MapLayers.Layers.JALBERIX_GEOFENCES, baseUrl, sid, useCache = false)
            if (map!!.layers().size > 1) {
                map!!.layers()[2].onDetach()
                map!!.layers().removeAt(2)
            }
            map!!.layers().add(2, bitmapTileLayer)
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An empty PathLayer with colour 0 and width 0 is put back into index 2, so the slot stays
     * filled and the route and marker layers keep indices 3 to 5.
     */
    override fun hideGeofences() {
        try {
            if (map!!.layers().size > 1) {
                map!!.layers()[2].onDetach()
                map!!.layers().removeAt(2)
            }
            map!!.layers().add(2, PathLayer(map, LineStyle(0, 0f, Paint.Cap.ROUND)))
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * true when the view was just inflated, so initMap has to reset layer 1; false when a cached
     * view whose map is already set up is reused.
     */
    var isfirst = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        var rootView: View? = null
        isfirst = true

        // Reuses the view cached by onAttach or onDestroyView. A reused view is first detached
        // from its old parent, because a view can have only one parent.
        if (((activity) as MainActivity).controllers["R.layout.controller_vtm_map"] != null) {
            rootView =
                    (((activity) as MainActivity).controllers["R.layout.controller_vtm_map"])?.firstOrNull()

            if (rootView?.parent != null) {
                (rootView.parent as ViewGroup).removeView(rootView)
                rootView.requestLayout()
            }
            // a cached view is reused, so the map layers are already set up
            if (rootView != null) {
                isfirst = false
            }
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.controller_vtm_map, container, false)
        }
        // The cast fails if the layout's mapView is not a TextureMapView.
        mapView = rootView!!.findViewById<View>(R.id.mapView) as TextureMapView
        initMap(rootView)
        return rootView
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val mainActivity = activity as MainActivity
        // The set is replaced with one that holds just this view, so only the latest view is
        // reused.
        mainActivity.controllers["R.layout.controller_vtm_map"] = mutableSetOf(view)

    }

    /**
     * The view is cached again before teardown so that the next controller gets the same map.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).controllers["R.layout.controller_vtm_map"] = mutableSetOf(view)
        onMapReadyListener = null
        onMarkerClickListener = null
        onMapClickListener = null
        onMapLongClickListener = null
        onMapUpdateListener = null
        // The map view outlives this controller; its input listener goes with the controller.
        map?.input?.unbind(inputListener)


        // Closing the cache here means the next initMapLayer call always builds a fresh tile
        // layer.
        tileCache?.dispose()
        tileCache = null

        super.onDestroyView(view)
    }

    /**
     * Builds the layer stack; the map's ready listener fires only after the layers exist.
     */
    private fun initMap(view: View) {
        map = mapView!!.map()
        // The background colour is set on the renderer class itself, not on this map instance.
        MapRenderer.setBackgroundColor(0xffc2fbfd.toInt())

        // Runs on every map input event. onMapUpdate fires only when the zoom level changes, for
        // example 12 to 13, while the camera listener fires on every event, even a pan at the same
        // zoom.
        inputListener = org.oscim.map.Map.InputListener { e, _ ->
            val zoomLevel = zoom
            if (lastZoom != zoomLevel) {
                onMapUpdateListener?.onMapUpdate()
                lastZoom = zoomLevel
            }

            onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, zoomLevel, 0f)
        }
        map!!.input.bind(inputListener)

        // A newly inflated map gets a black 3 dp PathLayer at index 1. This fills the tile slot
        // until initMapLayer replaces it.
        if (isfirst) {
            try {

                map?.clearMap()

                if (map!!.layers().size > 1) {
                    map!!.layers().removeAt(1)
                }

                map!!.layers().add(1, PathLayer(map,
            LineStyle(Color.BLACK, dpToPx(3f).toFloat(), Paint.Cap.ROUND)))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Drops every layer above index 1, including geofences, routes, markers and the long-press
        // layer left from a reused view, so that the adds below do not stack duplicates.
        map!!.layers().subList(2, map!!.layers().size).clear()

        // Default symbol for marker items that have none of their own, centred on their point.
        val markerItem = AndroidGraphics.drawableToBitmap(resources!!, R.drawable.active_map_pin)
        val markerSymbol = MarkerSymbol(
                markerItem,
                MarkerSymbol.HotspotPlace.CENTER, true)

        markersLayer = ItemizedLayer(map, ArrayList(), markerSymbol,
        object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemSingleTapUp(index: Int, item: MarkerInterface?): Boolean {
                // A tap passes the tapped item's data to the listener, which for unit markers is
                // their clusterData as set in addUnitMarker. Returning true marks the gesture as
                // handled.
                onMarkerClickListener?.onMarkerClick((item as AndroidMarker).data)
                return true
            }

            override fun onItemLongPress(index: Int, item: MarkerInterface?): Boolean {
                return true
            }
        })

        val activity = activity!!
        // The white 6 dp layer sits under the 3 dp event_track layer, so the route is drawn with a
        // white outline 1.5 dp wide on each side.
        mRouteOverlay = PathLayer(map, LineStyle(
                ContextCompat.getColor(activity.applicationContext,
                        R.color.event_track),
                dpToPx(3f).toFloat(),
                Paint.Cap.ROUND))

        mRouteBgOverlay = PathLayer(map, LineStyle(
                ContextCompat.getColor(activity.applicationContext,
                        R.color.color_white),
                dpToPx(6f).toFloat(),
                Paint.Cap.ROUND))

        // Turns a long press into geographic coordinates. Nothing is reported if the screen point
        // cannot be converted.
        val longPressLayer = object : VtmClickLayer(map!!) {
            override fun onMapLongClick(e: MotionEvent) {
                val point = fromScreenLocation(e.x, e.y)
                point?.run {
                    onMapLongClickListener?.onMapLongClick(this.latitude, this.longitude, zoom.toInt())
                }
            }
        }
        map!!.layers().run {
            // Fills the geofence slot at index 2 with an empty event_track path until
            // showGeofences replaces it.
            add(2, PathLayer(map, LineStyle(
                    ContextCompat.getColor(activity.applicationContext, R.color.event_track),
                    dpToPx(3f).toFloat(),
                    Paint.Cap.ROUND)))
            add(3, mRouteBgOverlay)
            add(4, mRouteOverlay)
            add(5, markersLayer!!)
            // Added last so it sits above the marker layer.
            add(longPressLayer)
        }
        markersLayer?.removeAllItems()

        // Posted with a 10 ms delay, so onMapReady runs after onCreateView has returned the view.
        view.postDelayed({ onMapReadyListener?.onMapReady() }, 10)
        map!!.updateMap(true)
    }

    /**
     * The zoom level comes from MapPosition as an integer, so this value is always a whole number
     * such as 14.0.
     */
    override val zoom: Float
        get() {
            val mapPosition = MapPosition()
            map!!.viewport().getMapPosition(mapPosition)
            return mapPosition.zoomLevel.toFloat()
        }


    override val latLngBounds: GeoRect get() {
        // The box comes from the map as it is now, and is mapped south-west and north-east into
        // GeoRect.
        val boundingBox = map!!.getBoundingBox(0)
        return GeoRect(Position(boundingBox.minLatitude, boundingBox.minLongitude),
                Position(boundingBox.maxLatitude, boundingBox.maxLongitude))
    }

    /**
     * Fixed at 16, the same cap that centerOnUnitMarkers applies to its fitted zoom.
     */
    override val maxZoomLevel: Float
        get() = 16f

    override val minZoomLevel: Float
        get() = 2f

    /**
     * @param baseUrl Server base url.
     */
    @SuppressLint("DefaultLocale")
    override fun initMapLayer(
        mapLayer: MapLayers.Layers,
        baseUrl: String,
        sid: String
    ) {
        // Any failure, for example a missing activity, is printed and the current tile layer
        // stays.
        try {
            if (map?.layers()?.isNotEmpty() == true) {
                if (map!!.layers().size > 1)
                    if (map!!.layers()[1] is BitmapTileLayer) {
                        val layer = map!!.layers()[1] as BitmapTileLayer

                        // When the same tile source name is already at index 1 and its cache is
                        // still open, nothing is rebuilt and the current tiles stay on screen.
                        if (layer.tileSource.name == mapLayer.name && tileCache != null) {
                            return
                        }

                    }
            }

            // Each layer gets its own cache file, named by its ordinal; for example, ordinal 3
            // gives "tile_3.db". The previous layer's cache is closed, and the new tile layer is
            // built once its cache exists.
            tileCache?.dispose()
            tileCache = TileCache(activity?.applicationContext, null,
                    String.format("tile_%d.db", mapLayer.ordinal))
            // The tile layer uses the cache only if TileCache was created just above.
            val tileLayer = getTileLayer(mapLayer, baseUrl, sid,
                    useCache = true, useLowDensity = false)

            // The map is cleared before the swap so that tiles from the old source are not shown
            // over the new layer.
            map!!.clearMap()

            if (map!!.layers().size > 1) {
                map!!.layers().removeAt(1)
            }
            map!!.layers().add(1, tileLayer)
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The tile path is built from the session id and the pixel scale; a scale of 1 is used when
     * useLowDensity is true.
     */
    private fun getTileLayer(
        mapLayer: MapLayers.Layers,
        baseUrl: String,
        sid: String = "",
        useCache: Boolean = true,
        useLowDensity: Boolean = false
    ): BitmapTileLayer {
        val scale = if (useLowDensity) 1f else resources!!.displayMetrics.density
        var factory: HttpEngine.Factory = LwHttp.LwHttpFactory()
        val url = MapLayers(mapLayer, activity?.applicationContext!!).getUrl(baseUrl)
        // URLs that start with https use the UrlConnection engine; all others keep the LwHttp
        // engine.
        if (url.startsWith("https"))
            factory = UrlConnectionHttpEngine.UrlConnectionFactory()
        val tileSource = BitmapTileSource.builder().url(url).name(mapLayer.name)
                .tilePath(MapLayers(mapLayer, activity?.applicationContext!!).getTilePath(sid, scale))
                .httpFactory(factory)
                .build()

        // The cache is set only when one is open and the caller asks for it, so geofence tiles are
        // never written to a layer's tile file.
        if (tileCache != null && useCache)
            tileSource.setCache(tileCache)

        return BitmapTileLayer(map!!, tileSource)
    }

    /**
     * Builds the icon item and a separate name label item at the same point without adding either
     * one. addUnitMarker adds them and picks the icon bitmap.
     */
    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        // create unit marker
        val unitMarker = UnitMarker.createMarker(unit, isActive)
        unitMarker.data = AndroidMarker(unit.id, "", "", GeoPoint(unitMarker.latitude, unitMarker.longitude))

        // create name marker
        val nameMarker = AndroidMarker(unit.id, unitMarker.name, "",
        GeoPoint(unitMarker.latitude, unitMarker.longitude))
        // The label is the unit name drawn as a bitmap in colorPrimary, scaled by the screen
        // density.
        val nameBitmap = textAsBitmap(unitMarker.name, activity!!.resources.displayMetrics.density,
        getColorFromResource(activity!!, R.color.colorPrimary))
        val nameItem = AndroidBitmap(nameBitmap)
        // The hotspot at 0.5, -1.8 centres the label horizontally and offsets it vertically from
        // the point by 1.8 times its own height.
        nameMarker.setMarker(MarkerSymbol(nameItem, 0.5f, -1.8f, true))

        unitMarker.text = nameMarker
        return unitMarker

    }

    /**
     * Unlike unit markers, the user marker is added to the marker layer at once. It uses id -1 and
     * has no label.
     */
    override fun createUserMarker(location: Location, bitmap: Bitmap): UnitMarker? {
        val unitMarker = UnitMarker(-1, location.latitude, location.longitude, "", "")
        val androidMarker = AndroidMarker(-1, "", "",
        GeoPoint(unitMarker.latitude, unitMarker.longitude))

        val markerItem = AndroidBitmap(bitmap)
        androidMarker.setMarker(MarkerSymbol(markerItem,
                MarkerSymbol.HotspotPlace.CENTER, true))
        unitMarker.data = androidMarker
        markersLayer?.addItem(androidMarker)

        map!!.updateMap(true)

        return unitMarker
    }

    /**
     * Sets the default zoom first, then centres with bottomPadding, which moves the point to clear
     * the bottom overlay.
     */
    override fun centerOnUserMarker(userMarker: UnitMarker) {
        val mapPosition = MapPosition()
        map!!.getMapPosition(mapPosition)
        mapPosition.setZoomLevel(AppMap.DEFAULT_CENTER_ON_ZOOM)
        map!!.setMapPosition(mapPosition)
        map!!.setCenter(userMarker.latitude, userMarker.longitude, 0, bottomPadding, 0, 0)
    }

    /**
     * Only moves the existing item's point. No updateMap is called, so the new position shows on
     * the next redraw.
     */
    override fun updateUserPosition(userMarker: UnitMarker, location: Location): UnitMarker {
        userMarker.apply {
            latitude = location.latitude
            longitude = location.longitude
            val androidMarker = data as? AndroidMarker
            androidMarker?.geoPoint = GeoPoint(latitude, longitude)
        }

        return userMarker
    }

    override fun addUnitMarkers(unitMarkers: List<UnitMarker>) {
    }

    /**
     * Removes both the icon and the label. Removing a label that was never added, because names
     * were off, is handed to ItemizedLayer.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        if (unitMarker.data is AndroidMarker) {
            markersLayer?.removeItem(unitMarker.data as AndroidMarker)
        }

        when (unitMarker.text) {
            is AndroidMarker -> markersLayer?.removeItem(unitMarker.text as AndroidMarker)
        }

        map!!.updateMap(true)
    }

    /**
     * Cluster markers use id 0 and are not added here; addUnitMarker with a bitmap gives them
     * their icon.
     */
    override fun createClusterMarker(latitude: Double, longitude: Double): UnitMarker {
        val clusterMarker = UnitMarker.createCluster(latitude, longitude)
        clusterMarker.data = AndroidMarker(0, "", "",
        GeoPoint(clusterMarker.latitude, clusterMarker.longitude))

        return clusterMarker
    }

    override fun addUnitMarker(unitMarker: UnitMarker, bitmap: Bitmap) {
        // Returns early when data is null. Data of any type other than AndroidMarker is ignored.
        when (unitMarker.data ?: return) {
        is AndroidMarker -> {
            val androidMarker = (unitMarker.data as AndroidMarker)
            val markerItem = AndroidBitmap(bitmap)
            androidMarker.setMarker(MarkerSymbol(markerItem,
                    MarkerSymbol.HotspotPlace.CENTER, true))
            // The item's data is replaced with clusterData, which is what a marker tap then
            // reports.
            androidMarker.data = unitMarker.clusterData
            markersLayer?.addItem(androidMarker)

            when (unitMarker.text) {
                is AndroidMarker -> {
                    if (isUseUnitName) {
                        markersLayer?.addItem(unitMarker.text as AndroidMarker)
                    }
                }
            }

            map!!.updateMap(true)
        }
        else -> {
            // nothing to do with other types
        }
        }
    }

    /**
     * This overload keeps the symbol set earlier and casts data without checking, so data must
     * already be an AndroidMarker; null or another type throws.
     */
    override fun addUnitMarker(unitMarker: UnitMarker) {
        markersLayer?.addItem((unitMarker.data) as AndroidMarker)

        when (unitMarker.text) {
            is AndroidMarker -> if (isUseUnitName) {
                markersLayer?.addItem((unitMarker.text) as AndroidMarker)
            }
        }

        map!!.updateMap(true)
    }

    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            val mapPosition = MapPosition()
            map!!.getMapPosition(mapPosition)
            mapPosition.setZoomLevel(AppMap.DEFAULT_CENTER_ON_ZOOM)
            map!!.setMapPosition(mapPosition)
        }

        map!!.setCenter(unitMarker.latitude, unitMarker.longitude, 0, bottomPadding, 0, 0)
    }

    /**
     * The marker is removed, moved and added again. Re-adding uses the overload without a bitmap,
     * so the existing icon stays; the label comes back only if names are on.
     */
    override fun updateUnitMarkerPosition(unitMarker: UnitMarker, latitude: Double, longitude: Double): UnitMarker {
        removeUnitMarker(unitMarker)
        unitMarker.apply {
            this.latitude = latitude
            this.longitude = longitude
            (data as? AndroidMarker)?.geoPoint = GeoPoint(latitude, longitude)
            (text as? AndroidMarker)?.geoPoint = GeoPoint(latitude, longitude)
        }

        addUnitMarker(unitMarker)
        return unitMarker
    }

    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) {
            return
        }

        val geoPoints = ArrayList<GeoPoint>()
        for (unitMarker in unitMarkers) {
            geoPoints.add(GeoPoint(unitMarker.latitude, unitMarker.longitude))
        }

        // One marker has no area to fit, so it is centred at the default zoom instead.
        if (unitMarkers.size < 2) {
            map!!.setCenter(geoPoints[0].latitude, geoPoints[0].longitude, AppMap.DEFAULT_CENTER_ON_ZOOM)
            mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))
            map!!.updateMap(true)
            return
        }

        val boundingBox = BoundingBox(geoPoints)

        mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))

        val mapPosition = MapPosition()
        // Fits the box into the view less 50 dp. For example, at density 3 a 1080 by 1920 px view
        // gives a 930 by 1770 px fit area.
        mapPosition.setByBoundingBox(boundingBox, mapView!!.width - dpToPx(50f),
                mapView!!.height - dpToPx(50f))
        // A tight group, or several markers at one point, would give a very high zoom, so the zoom
        // is capped at 16.
        if (mapPosition.zoomLevel > 16) {
            mapPosition.setZoomLevel(16)
        }

        map!!.animator().animateTo(1000, mapPosition)
        map!!.updateMap(true)
    }

    /**
     * Only the bottom value is stored; the left, top and right values are not used by this class.
     */
    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.bottomPadding = bottom
        map!!.updateMap(true)
    }

    override fun createEventMarker(unitEvent: UnitEvent): EventMarker {
        // TRIP and TOTAL events are drawn as a start point, an end point and a route; every other
        // type is drawn as one pin.
        return if (EventType.fromInt(unitEvent.type) == EventType.TRIP ||
                EventType.fromInt(unitEvent.type) == EventType.TOTAL) {
            createTwoPointsEventMarker(unitEvent)
        } else {
            createOnePointEventMarker(unitEvent)
        }
    }

    private fun createOnePointEventMarker(unitEvent: UnitEvent): EventMarker {
        // The from position and its latitude and longitude are force-unwrapped, so a one-point
        // event needs all three to be set.
        val marker = AndroidMarker(12.toString(), "g", GeoPoint(unitEvent.from!!.latitude!!, unitEvent.from!!.longitude!!))
        val markerItem = AndroidBitmap(
        createEventIconBitmap(activity!!.applicationContext, EventType.fromInt(unitEvent.state)!!))
        // With a BOTTOM_CENTER hotspot, the bottom tip of the icon sits on the event location.
        marker.setMarker(MarkerSymbol(markerItem,
                MarkerSymbol.HotspotPlace.BOTTOM_CENTER, true))

        val markerData = EventMarkerData(marker)
        return EventMarker(markerData)
    }

    private fun createTwoPointsEventMarker(unitEvent: UnitEvent): EventMarker {
        // first() and last() throw on an empty track, so a two-point event needs at least one
        // track point; with exactly one, start and end are the same.
        val start = unitEvent.track.first()
        val end = unitEvent.track.last()

        val startMarker = AndroidMarker(12.toString(), "g", GeoPoint(start.latitude, start.longitude))
        val startMarkerItem = AndroidBitmap(
        vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.marker_trip_start))
        // The hotspot at 0.5, 1 puts the bottom centre of the flag on the point.
        startMarker.setMarker(MarkerSymbol(startMarkerItem, 0.5f, 1f, true))
        val endMarker = AndroidMarker(12.toString(), "g", GeoPoint(end.latitude, end.longitude))
        val endMarkerItem = AndroidBitmap(
        vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.marker_trip_finish))
        endMarker.setMarker(MarkerSymbol(endMarkerItem, 0.5f, 1f, true))

        val route = ArrayList<GeoPoint>()
        for (pos in unitEvent.track) {
            route.add(GeoPoint(pos.latitude, pos.longitude))
        }

        val markerData = EventMarkerData(startMarker, endMarker, route)
        return EventMarker(markerData)
    }

    /**
     * Returns null only when there is no map; the viewport does the conversion.
     */
    override fun fromScreenLocation(x: Float, y: Float): Position? {
        val point = map?.viewport()?.fromScreenPoint(x, y)
        return if (point != null) Position(point.latitude, point.longitude) else null
    }

    override fun toScreenLocation(latitude: Double, longitude: Double): Point {
        val point = org.oscim.core.Point()
        map!!.viewport().toScreenPoint(GeoPoint(latitude, longitude), point)
        // Screen coordinates are cut to whole pixels, so 10.9 becomes 10.
        return Point(point.x.toInt(), point.y.toInt())
    }

    override val visibleRegion: GeoRect get() {
        val box = map!!.viewport().getBBox(null, 0)
        // The box is in projected coordinates, whose y grows southwards: ymax is the south edge.
        return GeoRect(
                Position(MercatorProjection.toLatitude(box.ymax), MercatorProjection.toLongitude(box.xmin)),
                Position(MercatorProjection.toLatitude(box.ymin), MercatorProjection.toLongitude(box.xmax))
        )
    }

    /**
     * Setting a new route replaces the previous event's path in both shared overlays.
     */
    override fun addEventMarker(eventMarker: EventMarker) {
        val data = eventMarker.data
        markersLayer?.addItem(data.startMarker as AndroidMarker)
        if (data.endMarker != null)
            markersLayer?.addItem(data.endMarker as AndroidMarker)
        if (data.route != null) {
            //Update route overlay
            mRouteOverlay.clearPath()
            mRouteBgOverlay.clearPath()
            mRouteOverlay.setPoints(data.route as List<GeoPoint>)
            mRouteBgOverlay.setPoints(data.route as List<GeoPoint>)
        }

        map!!.updateMap(true)
    }

    /**
     * One-point events are centred at the default zoom. Two-point events are fitted to the start,
     * end and route, inside a margin and above bottomPadding.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        val startMarker = eventMarker.data.startMarker as AndroidMarker
        if (eventMarker.data.endMarker == null) {
            val mapPosition = MapPosition()
            map!!.getMapPosition(mapPosition)
            mapPosition.setZoomLevel(AppMap.DEFAULT_CENTER_ON_ZOOM)
            map!!.setMapPosition(mapPosition)
            val point = startMarker.geoPoint
            map!!.setCenter(point.latitude, point.longitude, 0, bottomPadding, 0, 0)
        } else {
            val geoPoints = ArrayList<GeoPoint>()
            geoPoints.add(startMarker.geoPoint)
            val endMarker = eventMarker.data.endMarker as AndroidMarker
            geoPoints.add(endMarker.geoPoint)
            val route = eventMarker.data.route
            geoPoints.addAll(route as List<GeoPoint>)
            val boundingBox = BoundingBox(geoPoints)

            val mapPosition = MapPosition()
            // 50 dp is kept on each side. For example, at density 3 a 1080 by 1920 px view with
            // bottomPadding 600 gives w = 780 and h = 1920 - 300 - 600 = 1020.
            val w = mapView!!.width - (dpToPx(50f) * 2)
            val h = mapView!!.height - (dpToPx(50f) * 2) - bottomPadding
            mapPosition.setByBoundingBox(boundingBox, w, h)

            // Shift the map position vertically to account for the bottom padding.
            val maxY = MercatorProjection.latitudeToY(boundingBox.maxLatitude)
            val minY = MercatorProjection.latitudeToY(boundingBox.minLatitude)
            val diff = abs(maxY - minY)
            val yPerPixel = diff / h
            // In the example, the shift is 600 / 2 - 150 / 2 = 225 px times the projected height
            // per pixel. Adding it to y moves the centre south, so the fitted box sits higher on
            // screen, above the bottom overlay.
            val yShift = yPerPixel * (bottomPadding / 2.toFloat() - dpToPx(50f) / 2)
            mapPosition.y += yShift
            map!!.animator().animateTo(mapPosition)

        }

        map!!.updateMap(true)
    }

    /**
     * Clearing the route empties the shared overlays, even if they hold another event's route.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        when (eventMarker.data.startMarker) {
            is AndroidMarker -> markersLayer?.removeItem(eventMarker.data.startMarker as AndroidMarker)
        }
        when (eventMarker.data.endMarker) {
            is AndroidMarker -> markersLayer?.removeItem(eventMarker.data.endMarker as AndroidMarker)
        }
        if (eventMarker.data.route != null) {
            //clear polyline
            mRouteOverlay.clearPath()
            mRouteBgOverlay.clearPath()
        }

        map!!.updateMap(true)
    }

    override fun showTraffic(enabled: Boolean) {

    }

}
