/*
 * Hosts a map screen that wraps one of two map implementations (an AppMap running as a Conductor
 * child controller) and draws its own controls on top: zoom buttons, a compass, a scale line and a
 * my-location button. Settings loaded by the presenter drive initMap, which rebuilds the AppMap
 * and a ClusterManager, wires their listeners, and is followed by the display flags being pushed
 * into them. Unit markers go through the ClusterManager, while event markers and the user's own
 * marker go straight to the AppMap. The location button keeps its state in the button's tag, and
 * camera moves or explicit centering can switch it from following to background. A Handler holding
 * only a weak reference to the controller runs the delayed scale-line fade and the compass
 * rotation loop.
 */
package com.jalberix.wialon.presentation.map.base

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.MapType.MAP_GOOGLE
import com.jalberix.wialon.presentation.map.base.BaseMapController.Companion.MapType.MAP_VTM
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.clustering.ClusterIconGenerator
import com.jalberix.wialon.presentation.map.base.clustering.ClusterManager
import com.jalberix.wialon.presentation.map.base.clustering.IconGenerator
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.CatchTouchFrameLayout
import kotlinx.android.synthetic.main.controller_base_map.view.*
import java.lang.ref.WeakReference

/**
 * Acts both as the contract's view and as the owner of the presenter; it is open, so subclasses
 * inherit the map, its controls and the marker methods.
 */
open class BaseMapController :
    BaseController<BaseMapContract.ContractView, BaseMapContract.Presenter>(),
    BaseMapContract.ContractView {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and holds the instanceId of
         * whichever controller last created its view.
         */
        var instance: String = ""

        /**
         * Chooses which AppMap implementation initMap creates.
         */
        enum class MapType {
            MAP_GOOGLE,
            MAP_VTM
        }
    }

    /**
     * Kept in the location button's tag rather than in a field. A click moves DISABLED to a
     * permission check, TRACKING_AND_FOLLOWING to DISABLED, and TRACKING_AT_BACKGROUND back to
     * TRACKING_AND_FOLLOWING.
     */
    private enum class LocationButtonState {
        DISABLED,
        TRACKING_AND_FOLLOWING,
        TRACKING_AT_BACKGROUND
    }

    /**
     * Null before initMap and after onDestroyView, and replaced on every initMap. Most methods use
     * ?. on it, so calls made while it is null do nothing.
     */
    private var appMap: AppMap? = null

    override fun createPresenter(): BaseMapPresenter = component.baseMapPresenter()

    /**
     * Stays null until the presenter delivers a location. Camera-change and centering logic skip
     * the location-button transitions while it is null.
     */
    var currentLocation: Location? = null

    /**
     * Built on top of appMap in initMap and holds the unit markers. Each initMap throws the old
     * one away, so items added earlier are not carried over.
     */
    private var clusterManager: ClusterManager<UnitMarker>? = null

    /**
     * Also remembers the previous setting, so onSettingsLoaded can hide geofences only when the
     * flag goes from true to false.
     */
    var showGeofences: Boolean = false

    /**
     * Session id and base URL taken from settings; they are passed to geofence loading and to map
     * layer loading.
     */
    var sid: String = ""
    var baseUrl: String = ""

    /**
     * Set to true from the inner map-ready callback in initMap; nothing in this class sets it back
     * to false.
     */
    var mapReady = false

    /**
     * Called from initMap's ready callback, after the saved layer has been applied.
     */
    var onMapReadyListener: OnMapReadyListener? = null

    /**
     * Copied into appMap only when initMap runs, so assigning it later reaches the map only after
     * the next initMap. The root-view click reads it at click time.
     */
    var onMapClickListener: OnMapClickListener? = null

    var onMapLongClickListener: OnMapLongClickListener? = null

    /**
     * Recreated in initMap. The isUseIcon setter forwards to whichever instance is current.
     */
    var iconGenerator: IconGenerator<UnitMarker>? = null

    /**
     * Null until the first location arrives while the map exists, and cleared again by
     * stopListeningLocationUpdates.
     */
    var myLocationMarker: UnitMarker? = null

    /**
     * The handler gets only a weak reference, so queued delayed messages do not keep the
     * controller reachable after it is gone.
     */
    private val baseMapControllerReference = WeakReference(this)

    private val baseMapControllerHandler = BaseMapControllerHandler(baseMapControllerReference)

    private var isClusteringEnabled = false
    /**
     * The setter forwards to the current cluster manager. A manager created by initMap gets the
     * value only when the setter runs again, which onSettingsLoaded does right after initMap.
     */
    var isClustering: Boolean
        get() = isClusteringEnabled
        set(value) {
            isClusteringEnabled = value
            clusterManager?.setUseClustering(isClusteringEnabled)
        }

    private var useIconEnabled = false
    /**
     * Same forwarding pattern as isClustering, but it targets the icon generator.
     */
    var isUseIcon: Boolean
        get() = useIconEnabled
        set(value) {
            useIconEnabled = value
            iconGenerator?.setUseIcon(useIconEnabled)
        }

    private var useUnitNameEnabled = false
    /**
     * initMap also reapplies the stored value to each new map, so this flag survives map
     * re-creation without the setter being called again.
     */
    var isUseUnitName: Boolean
        get() = useUnitNameEnabled
        set(value) {
            useUnitNameEnabled = value
            appMap?.showUnitsName(useUnitNameEnabled)
        }

    /**
     * Pushed to the map right away and again from the map-ready callback, so a value set before
     * the map is ready still takes effect.
     */
    var showTraffic = false
        set(value) {
            field = value
            appMap?.showTraffic(field)
        }

    /**
     * Reading needs an initialised map: appMap!! throws while it is null. Writing is silently
     * ignored in that case.
     */
    var mapEnable: Boolean
        get() {
            return appMap!!.mapEnable
        }
        set(value) {
            appMap?.mapEnable = value
        }

    /**
     * Takes priority over showZoomButton. True always hides the zoom control; false shows it again
     * only if showZoomButton is set.
     */
    var disableZoomButton = false
        set(value) {
            field = value
            if (field) {
                view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityInvisible()
            } else if (showZoomButton) {
                view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityVisible()
            }
        }

    /**
     * Comes from settings. The zoom control is visible only while this is true and
     * disableZoomButton is false.
     */
    private var showZoomButton: Boolean = false
        set(value) {
            field = value
            if (field && !disableZoomButton) {
                view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityVisible()
            } else {
                view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityInvisible()
            }
        }

    /**
     * Toggles the top_controls container, and only when the view exists.
     */
    var showNavButton: Boolean = false
        set(value) {
            field = value
            view?.apply {
                setVisible(field, this.findViewById<LinearLayout>(R.id.top_controls)!!)
            }
        }

    /**
     * Inflates the layout, wires the zoom, compass and location buttons, and registers the touch
     * hook that drives the scale line and the compass. The map itself is created later, by
     * initMap.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = container._inflate(R.layout.controller_base_map)
        v.minesImageView.setOnClickListener { appMap?.zoomOut() }
        v.plusImageView.setOnClickListener { appMap?.zoomIn() }

        // Runs on every touch of the map frame. It restarts the scale-line timeout and shows the
        // compass when the map is rotated.
        v.baseMap.registerMapFrameLayoutListener(object :
            CatchTouchFrameLayout.CatchTouchFrameLayoutListener {
            override fun onTouch(ev: MotionEvent) {
                if (showScaleLine) {
                    // The handler hides the scale line once more than 5000 ms have passed since
                    // this timestamp.
                    lastMapTouchTime = System.currentTimeMillis()
                    // While the line is visible, the handler loop keeps rescheduling itself every
                    // second, so only a hidden line needs a new check.
                    if (v.scaleLine != null && v.scaleLine.visibility != VISIBLE) {
                        // The first check runs 200 ms later.
                        baseMapControllerHandler.sendEmptyMessageDelayed(BaseMapControllerHandler.UPDATE_SCALE_LINE, 200)
                    }

                    // Redraws the visible scale line so it follows the current zoom during the
                    // gesture.
                    if (v.scaleLine != null && v.scaleLine.visibility == VISIBLE) {
                        v.scaleLine.invalidate()
                    }
                }

                // Touches only show the compass. Hiding it is left to the UPDATE_COMPASS loop once
                // the bearing returns to 0.
                if (appMap != null && v.compassImageView != null) {
                    val cameraPosition = appMap?.cameraPosition
                    cameraPosition?.let {
                        if (it.bearing != 0F) {
                            showCompass(it)
                        }
                    }
                }
            }
        })

        // The compass starts hidden. A tap sends a camera position with bearing 0, then starts the
        // UPDATE_COMPASS loop, which keeps redrawing every 10 ms until the bearing reads 0 and
        // then hides it.
        v.compassImageView.hide()
        v.compassImageView.setOnClickListener {
            appMap?.let {
                if (appMap?.cameraPosition != null) {
                    it.changeCameraPosition(MapCameraPosition().apply { bearing = 0F })
                }
            }
            baseMapControllerHandler.sendEmptyMessage(BaseMapControllerHandler.UPDATE_COMPASS)
        }

        // The tag must start as a LocationButtonState because the click handler and the
        // camera-change listener cast it.
        val btn = v.findViewById<FloatingActionButton>(R.id.targetImageView)
        btn.tag = LocationButtonState.DISABLED
        v.findViewById<FloatingActionButton>(R.id.targetImageView).setOnClickListener {
            // Any press of the location button cancels the pending scale-line check and fades the
            // line out.
            baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_SCALE_LINE)
            showHideScaleLine(false)
            val fab = it as FloatingActionButton
            when (fab.tag as? LocationButtonState) {
                LocationButtonState.DISABLED -> {
                    // Only starts location updates, once permission allows. The tag becomes
                    // TRACKING_AND_FOLLOWING later, when the first location creates the user
                    // marker in updateMyLocationMarker.
                    checkLocationPermission()
                }
                LocationButtonState.TRACKING_AND_FOLLOWING -> {
                    fab.tag = LocationButtonState.DISABLED
                    fab.setImageResource(R.drawable.ic_btn_near_line)
                    // Stops updates and removes the user marker, so the next start creates a new
                    // marker and centers on it again.
                    stopListeningLocationUpdates()
                }
                LocationButtonState.TRACKING_AT_BACKGROUND -> {
                    fab.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    fab.setImageResource(R.drawable.ic_btn_near_me)
                    // With the tag now TRACKING_AND_FOLLOWING, updateMyLocationMarker recenters on
                    // the existing marker, or creates one if it is missing.
                    updateMyLocationMarker()
                }
                null -> {}
            }
        }

        instance = instanceId

        return v
    }

    /**
     * Becoming active reloads settings; onSettingsLoaded then rebuilds the map through initMap.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            presenter?.loadSettings()
        }
    }

    /**
     * The order matters here. The old geofence flag is compared before it is overwritten, sid and
     * baseUrl are set before initMap because the ready callback uses them, and the display flags
     * come after initMap so their setters reach the new cluster manager and icon generator.
     */
    override fun onSettingsLoaded(settings: Settings) {
        if (showGeofences && !settings.isShowGeofences) {
            appMap?.hideGeofences()
        }
        showGeofences = settings.isShowGeofences

        sid = settings.sessionId
        baseUrl = settings.baseUrl

        val mapType = settings.currentMapType
        // The map type comes from the build flavor: two named flavors get MAP_VTM and any other
        // flavor gets MAP_GOOGLE.
        initMap(when {
            BuildConfig.FLAVOR == "Mapbox" -> MAP_VTM
            BuildConfig.FLAVOR == "VTM" -> MAP_VTM
            else -> MAP_GOOGLE
        }, settings.currentMapLayer)
        isClustering = settings.isClustering
        isUseIcon = settings.isUseIcon
        isUseUnitName = settings.isUseUnitName
        showZoomButton = settings.isShowZoomButton
        showTraffic = settings.isUseGoogleTraffic
    }

    /**
     * Detaches the cluster callbacks and drops the map and cluster manager, so later marker calls
     * become no-ops until initMap runs again.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        appMap = null
        clusterManager?.setCallbacks(null)
        clusterManager?.destroy()
        clusterManager = null
    }

    /**
     * Combines the stored baseUrl with the sid it is given.
     */
    fun showGeofences(sid: String) {
        appMap?.showGeofences(baseUrl, sid)
    }

    /**
     * Initializes the map view of the given type
     */
    fun initMap(
        mapType: MapType = MapType.MAP_GOOGLE,
        mapLayer: Int = 0
    ) {
        // Clears the previous map and cluster manager first. The controller's view must exist,
        // because view!! is used throughout.
        appMap = null
        clusterManager?.destroy()
        clusterManager = null
        // The child router lives in the R.id.map container and keeps its root across calls, which
        // lets an already attached map be reused.
        val router = getChildRouter(view!!.findViewById(R.id.map))
        if (!router.hasRootController()) {
            appMap = when (mapType) {
                MAP_GOOGLE -> GoogleMapController()
                MAP_VTM -> VtmMapController()
            }
            router.setRoot(RouterTransaction.with((appMap as Controller)).tag("GOOGLE_MAP"))
        } else {
            // Both types share the "GOOGLE_MAP" tag, so the cast assumes the existing root was
            // created with the same mapType.
            appMap = when (mapType) {
                MAP_GOOGLE -> router.getControllerWithTag("GOOGLE_MAP") as GoogleMapController
                MAP_VTM -> router.getControllerWithTag("GOOGLE_MAP") as VtmMapController
            }
            // A root whose view is detached is replaced by a fresh controller. An attached one is
            // already ready and will not report it again, so the ready callback is posted 10 ms
            // later; by then this method has assigned the new listener below.
            if ((appMap as Controller).view?.parent == null) {
                appMap = when (mapType) {
                    MAP_GOOGLE -> GoogleMapController()
                    MAP_VTM -> VtmMapController()
                }
                router.setRoot(RouterTransaction.with((appMap as Controller)).tag("GOOGLE_MAP"))
            } else {
                view!!.postDelayed({
                    appMap?.onMapReadyListener?.onMapReady()
                }, 10)
            }
        }
        // The scale line measures against whichever map is current.
        view!!.findViewById<ScaleLine>(R.id.scaleLine).registerMap(appMap!!)
        appMap!!.showUnitsName(useUnitNameEnabled)
        // On ready: mark the map ready, apply the saved layer, notify the outer listener, then
        // restore traffic and geofences.
        appMap!!.onMapReadyListener = object :
            OnMapReadyListener {
            override fun onMapReady() {
                mapReady = true

                changeMapLayer(MapLayers.fromInt(mapLayer))

                onMapReadyListener?.onMapReady()

                appMap?.showTraffic(showTraffic)

                if (showGeofences) {
                    showGeofences(sid)
                }
            }
        }
        // These listener references are copied now. Reassigning the controller's fields later does
        // not reach this appMap.
        appMap!!.onMarkerClickListener = onMarkerClickListener
        appMap!!.onMapUpdateListener = onMapUpdateListener
        appMap!!.onMapClickListener = onMapClickListener
        appMap!!.onMapLongClickListener = onMapLongClickListener
        // On each camera change: update the zoom buttons, redraw the scale line and decide whether
        // following mode should drop to background.
        appMap!!.onCameraChangeListener = object : OnCameraChangeListener {
            override fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float) {
                val map = appMap ?: return

                // Buttons are dimmed at the limits. For example, when zoom equals maxZoomLevel the
                // plus button is disabled and drawn at 0.3 alpha.
                setEnabled(view?.findViewById<FloatingActionButton>(R.id.plusImageView)!!, zoom < map.maxZoomLevel)
                setEnabled(view?.findViewById<FloatingActionButton>(R.id.minesImageView)!!, zoom > map.minZoomLevel)

                if (view?.findViewById<ScaleLine>(R.id.scaleLine) != null && view?.findViewById<ScaleLine>(R.id.scaleLine)?.visibility == VISIBLE) {
                    view?.findViewById<ScaleLine>(R.id.scaleLine)?.invalidate()
                }

                if (currentLocation == null) {
                    return
                }

                var needChangeIconToBackground = false

                val locationButton = view?.findViewById<FloatingActionButton>(R.id.targetImageView)
                // Relies on the tag holding a LocationButtonState, which onCreateView sets.
                when (locationButton?.tag as LocationButtonState) {

                    LocationButtonState.TRACKING_AND_FOLLOWING -> {

                        if (myLocationMarker == null) {
                            return
                        }

                        val locationPoint = map.toScreenLocation(myLocationMarker!!.latitude, myLocationMarker!!.longitude)

                        // The southwest corner gives the screen left and bottom, and the northeast
                        // corner gives the right and top, which together bound the visible area in
                        // pixels.
                        val visibleRegion = map.visibleRegion!!
                        val left = map.toScreenLocation(visibleRegion.southwest!!.latitude, visibleRegion.southwest!!.longitude)
                        val right = map.toScreenLocation(visibleRegion.northeast!!.latitude, visibleRegion.northeast!!.longitude)

                        // Central 30% of the visible area, rotated with the camera bearing
                        val rect = RectF(left.x.toFloat(), right.y.toFloat(), right.x.toFloat(), left.y.toFloat())
                        // Example: a 1000 x 2000 px area gives margins of 300 and 600. The box is
                        // inset 350 px on each side horizontally and 700 px vertically, which
                        // leaves a centered 300 x 600 px box.
                        val marginX = rect.width() * 0.3f
                        val marginY = rect.height() * 0.3f
                        val spaceRect = RectF(
                                rect.left + (rect.width() - marginX) / 2,
                                rect.top + (rect.height() - marginY) / 2,
                                rect.right - (rect.width() - marginX) / 2,
                                rect.bottom - (rect.height() - marginY) / 2
                        )

                        // mapRect returns the axis-aligned bounds of the rotated box. At a bearing
                        // of 90 the 300 x 600 box becomes 600 x 300 around the same center.
                        val rotationMatrix = Matrix()
                        rotationMatrix.setRotate(appMap!!.cameraPosition!!.bearing, spaceRect.centerX(), spaceRect.centerY())
                        rotationMatrix.mapRect(spaceRect)


                        // A user marker outside the central box means the user panned away, so
                        // following gives way to background tracking.
                        needChangeIconToBackground = !spaceRect.contains(locationPoint.x.toFloat(), locationPoint.y.toFloat())
                    }

                    LocationButtonState.TRACKING_AT_BACKGROUND -> {}

                    LocationButtonState.DISABLED -> {}
                }

                // In background mode, later location updates move the marker without recentering
                // the camera.
                if (needChangeIconToBackground) {
                    view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.setImageResource(R.drawable.ic_btn_location)
                    view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                }
            }
        }

        // New generator and manager for the new map. Clustering and icon flags are not pushed
        // here; onSettingsLoaded sets them right after initMap returns.
        iconGenerator = ClusterIconGenerator(applicationContext!!)
        clusterManager = ClusterManager(appMap!!)
        clusterManager?.setIconGenerator(iconGenerator!!)
        // Both cluster clicks and single-item clicks go to onMarkerClickListener, read at click
        // time, with either the Cluster or the UnitMarker as data. Both callbacks return true.
        clusterManager?.setCallbacks(object : ClusterManager.Callbacks<UnitMarker> {
            override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean = run {
                onMarkerClickListener.onMarkerClick(cluster)
                true
            }

            override fun onClusterItemClick(clusterItem: UnitMarker): Boolean = run {
                onMarkerClickListener.onMarkerClick(clusterItem)
                true
            }
        })

        // A click on the whole view also fires the current onMapClickListener.
        view!!.setOnClickListener {
            onMapClickListener?.onMapClick()
        }
    }

    /**
     * Re-clusters the units whenever the map reports an update. It must be assigned before initMap
     * to reach the map.
     */
    var onMapUpdateListener: OnMapUpdateListener = object : OnMapUpdateListener {
        override fun onMapUpdate() {
            clusterManager?.cluster()
        }
    }

    /**
     * Disabled controls are dimmed to 30% opacity as well as made unclickable.
     */
    private fun setEnabled(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else .3f
        view.isEnabled = enabled
    }

    var onMarkerClickListener: OnMarkerClickListener = object :
        OnMarkerClickListener {
        override fun onMarkerClick(data: Any?) {
        }
    }

    /**
     * When false, touches no longer start the scale-line show-and-hide cycle.
     */
    var showScaleLine: Boolean = true

    /**
     * Centers map camera on unit markers
     * @param unitMarkers list of unit markers
     */
    fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        // An empty list leaves the camera where it is.
        if (unitMarkers.isEmpty()) return
        appMap?.centerOnUnitMarkers(unitMarkers)
    }

    /**
     * Centers map camera on unit marker
     * @param unitMarker unit marker map ui
     * @param withZoom map zooming or not
     */
    fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean = true) {
        // Centering on a unit with zoom while following the user switches to background tracking,
        // so the next location update does not pull the camera back.
        if (currentLocation != null && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null && withZoom) {
            view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.setImageResource(R.drawable.ic_btn_location)
            view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
        }
        // If still following, for instance when withZoom is false, the camera stays on the user
        // and no centering happens.
        if (view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag != null && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag is LocationButtonState && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag == LocationButtonState.TRACKING_AND_FOLLOWING)
            return

        appMap?.centerOnUnitMarker(unitMarker, withZoom)
    }

    /**
     * Creates unit marker map ui
     * @param unit UnitModel
     * @param isActive whether the marker is drawn as active
     */
    fun createUnitMarker(unit: UnitModel, isActive: Boolean = false): UnitMarker? =
        if (unit.position != null) {
            appMap?.createUnitMarker(unit, isActive)
        } else {
            null
        }

    /**
     * Add unit marker to map
     * @param unitMarker unit marker map ui
     */
    fun addUnitMarker(unitMarker: UnitMarker) {
        // Passes a one-element list to setItems; updateUnitMarker uses updateItems instead.
        clusterManager?.setItems(listOf(unitMarker))
    }

    fun updateUnitMarker(unitMarker: UnitMarker) {
        clusterManager?.updateItems(listOf(unitMarker))
    }

    /**
     * Updates unit marker position
     * @param unitMarker unit marker map ui
     * @param lat lat
     * @param lng lng
     */
    fun updateUnitMarkerPosition(unitMarker: UnitMarker, lat: Double, lng: Double) {
        // Moves and centers the marker directly on the map, bypassing centerOnUnitMarker's
        // location-button logic, then re-clusters so the clusters reflect the new position.
        appMap?.updateUnitMarkerPosition(unitMarker, lat, lng)
        appMap?.centerOnUnitMarker(unitMarker)
        clusterManager?.cluster()
    }

    /**
     * Add unit markers to map
     * @param unitMarkers list of unit markers
     */
    fun addUnitMarkers(unitMarkers: List<UnitMarker>) {
        clusterManager?.setItems(unitMarkers)
    }

    fun updateUnitMarkers(unitMarkers: List<UnitMarker>) {
        clusterManager?.updateItems(unitMarkers)
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume starting location updates.
     */
    private val PERMISSION_ACCESS_FINE_LOCATION = 115
    private fun checkLocationPermission() {
        // Before Android 6.0 permissions are granted at install, so updates start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) {
                // Returns after asking; a grant is handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity!!,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        PERMISSION_ACCESS_FINE_LOCATION)
                return
            }
        }

        startListeningLocationUpdates()

    }

    /**
     * Uses the sid and baseUrl stored at the time of the call.
     */
    fun changeMapLayer(layer: MapLayers.Layers) {
        appMap?.initMapLayer(layer, baseUrl, sid)
    }

    /**
     * Applies the padding both as margins on bottomControls and as map padding. It hides the zoom
     * control when the bottom padding would cover it.
     */
    fun setMapPadding(l: Int, t: Int, r: Int, b: Int) {
        if (view != null && appMap != null) {

            // Example: a 1800 px view with a 200 px zoom control and 100 px top controls gives
            // 1500. A bottom padding of 1600 hides the control, while 400 shows it if both zoom
            // flags allow.
            val hidedZoomControlPaddingBottom =
                view!!.height - view!!.findViewById<LinearLayout>(R.id.zoom_control)!!.height - view!!.findViewById<LinearLayout>(
                    R.id.top_controls
                )!!.height
            (view?.findViewById<RelativeLayout>(R.id.bottomControls)?.layoutParams as FrameLayout.LayoutParams).setMargins(
                l,
                t,
                r,
                b
            )

            if (b < hidedZoomControlPaddingBottom) {
                if (showZoomButton && !disableZoomButton) {
                    view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityVisible()
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.zoom_control)?.setVisibilityInvisible()
            }

            appMap?.setMapPadding(l, t, r, b)
            view?.requestLayout()
        }
    }

    /**
     * Trip and total events with no track get no marker. Otherwise the result is null only when no
     * map exists.
     */
    fun createEventMarker(event: UnitEvent): EventMarker? = run {
        if ((event.state == EventType.TRIP.value || event.state == EventType.TOTAL.value) && (event.track == null || event.track.isEmpty())) {
            null
        } else {
            appMap?.createEventMarker(event)
        }
    }

    /**
     * Passes an empty list to the cluster manager before adding the event straight to the map.
     */
    fun addEventMarker(eventMarker: EventMarker) {
        clusterManager?.setItems(emptyList())
        appMap?.addEventMarker(eventMarker)
    }

    /**
     * Like centerOnUnitMarker it drops following to background, but it always centers on the
     * event.
     */
    fun centerOnEventMarker(eventMarker: EventMarker) {
        if (currentLocation != null && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
            view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.setImageResource(R.drawable.ic_btn_location)
            view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag = LocationButtonState.TRACKING_AT_BACKGROUND
        }

        appMap?.centerOnEventMarker(eventMarker)
    }

    fun removeEventMarker(eventMarker: EventMarker) {
        appMap?.removeEventMarker(eventMarker)
    }

    /**
     * The presenter reports each location back through onLocationLoaded.
     */
    private fun startListeningLocationUpdates() {
        presenter.startLocationUpdate()
    }

    override fun onLocationLoaded(location: Location) {
        currentLocation = location

        updateMyLocationMarker()
    }

    /**
     * The first location with a map creates the marker, forces TRACKING_AND_FOLLOWING and centers
     * on it. Later locations move the marker and center only while following. Any exception is
     * printed and swallowed.
     */
    private fun updateMyLocationMarker() {
        try {
            if (currentLocation != null && appMap != null) {
                if (myLocationMarker == null) {
                    view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.setImageResource(R.drawable.ic_btn_near_me)
                    // The icon is ic_me_map tinted with the primary color and inset 2 dp over a
                    // white copy of itself.
                    val locationSystemIcon = getBitmap(R.drawable.ic_me_map, 2F, ContextCompat.getColor(applicationContext!!, R.color.colorPrimary))
                    myLocationMarker = appMap?.createUserMarker(currentLocation!!, locationSystemIcon)
                    appMap?.centerOnUserMarker(myLocationMarker!!)
                } else {
                    // The marker returned by updateUserPosition replaces the stored one.
                    myLocationMarker = appMap?.updateUserPosition(myLocationMarker!!, currentLocation!!)
                    if (view?.findViewById<FloatingActionButton>(R.id.targetImageView) != null && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag != null && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag is LocationButtonState && view?.findViewById<FloatingActionButton>(R.id.targetImageView)?.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
                        appMap?.centerOnUserMarker(myLocationMarker!!)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The marker is removed and cleared, so the next start creates it again and re-enters
     * following.
     */
    private fun stopListeningLocationUpdates() {
        presenter.stopLocationUpdate()
        if (myLocationMarker != null && appMap != null) {
            appMap?.removeUnitMarker(myLocationMarker!!)
            myLocationMarker = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_ACCESS_FINE_LOCATION -> {
                // Only the first result is checked. A denial leaves the button DISABLED.
                if (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startListeningLocationUpdates()
                }
            }
        }
    }

    /**
     * Counter-rotates the icon so it points north: a bearing of 90 rotates it by 270 degrees
     * around the drawable's center.
     */
    private fun showCompass(cameraPosition: MapCameraPosition) {
        view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.show()
        val matrix = Matrix()
        view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.scaleType = ImageView.ScaleType.MATRIX
        matrix.postRotate(
                (360 - cameraPosition.bearing),
                (view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.drawable?.bounds?.width()?.div(2))?.toFloat()
                        ?: throw NullPointerException(),
                (view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.drawable?.bounds?.height()?.div(2))?.toFloat()
                        ?: throw NullPointerException()
        )
        view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.imageMatrix = matrix
    }

    /**
     * Also drops any pending compass update, which ends the 10 ms loop.
     */
    private fun hideCompass() {
        view?.findViewById<FloatingActionButton>(R.id.compassImageView)?.hide()
        baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_COMPASS)
    }

    /**
     * Fades over 700 ms, but visibility changes only in onAnimationEnd. Until the fade finishes,
     * the handler's visibility checks still see the old state.
     */
    private fun showHideScaleLine(show: Boolean) {
        if (view?.findViewById<ScaleLine>(R.id.scaleLine) != null) {
            view?.findViewById<ScaleLine>(R.id.scaleLine)?.animate()?.setDuration(700)?.alpha(if (show) 1F else 0F)?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<ScaleLine>(R.id.scaleLine)?.visibility = if (show) VISIBLE else INVISIBLE
                }
            })
        }
    }

    /**
     * The no-argument Handler uses the Looper of the creating thread. Messages do nothing once the
     * controller has been collected.
     */
    class BaseMapControllerHandler(private val controllerReference: WeakReference<BaseMapController>) : Handler() {
        override fun handleMessage(msg: Message?) {
            val baseMapController = controllerReference.get()
            if (baseMapController != null) {
                when (msg?.what) {
                    // While the bearing is non-zero, redraw and repeat every 10 ms; at 0 hide the
                    // compass, which also cancels the loop.
                    UPDATE_COMPASS -> {
                        if (baseMapController.appMap != null && baseMapController.view?.findViewById<FloatingActionButton>(R.id.compassImageView) != null) {
                            val cameraPosition = baseMapController.appMap?.cameraPosition
                            if (cameraPosition != null) {
                                if (cameraPosition.bearing != 0F) {
                                    baseMapController.showCompass(cameraPosition)
                                    sendEmptyMessageDelayed(UPDATE_COMPASS, 10)
                                } else {
                                    baseMapController.hideCompass()
                                }
                            }
                        }
                    }
                    // Example: a touch at 0 ms checks at 200 ms and shows the line, then checks
                    // again at 1200, 2200 and so on. At 5200 ms more than 5000 ms have passed, so
                    // it fades out and stops. Each new touch pushes the deadline back.
                    UPDATE_SCALE_LINE -> {
                        if (baseMapController.view?.findViewById<ScaleLine>(R.id.scaleLine) != null) {
                            // A zero timestamp means no touch has happened yet, so nothing is
                            // scheduled.
                            if (baseMapController.lastMapTouchTime > 0) {
                                if (System.currentTimeMillis() - baseMapController.lastMapTouchTime > SCALE_LINE_SHOW_TIME_MILLIS) {
                                    baseMapController.showHideScaleLine(false)
                                    removeMessages(UPDATE_SCALE_LINE)
                                } else {
                                    val scaleLine = baseMapController.view?.findViewById<ScaleLine>(R.id.scaleLine)
                                    if (scaleLine == null || scaleLine.visibility != VISIBLE) {
                                        baseMapController.showHideScaleLine(true)
                                    }

                                    sendEmptyMessageDelayed(UPDATE_SCALE_LINE, 1000)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Message codes shared with the controller's sendEmptyMessage calls, plus the idle time
         * before the scale line hides.
         */
        companion object {
            const val UPDATE_SCALE_LINE = 0
            const val UPDATE_COMPASS = 1
            private const val SCALE_LINE_SHOW_TIME_MILLIS = 5000
        }
    }

    /**
     * Written on each map touch while showScaleLine is true; 0 means no touch yet.
     */
    private var lastMapTouchTime: Long = 0

    /**
     * Draws a white-tinted copy over the full bitmap, then the tinted icon inset by sizeDp on
     * every side. color must be non-null because of color!!.
     */
    private fun getBitmap(resId: Int, sizeDp: Float, color: Int? = null): Bitmap {
        // Loaded twice so that each copy carries its own tint and bounds.
        val drawable = ContextCompat.getDrawable(applicationContext!!, resId)!!
        val fillBackground = ContextCompat.getDrawable(applicationContext!!, resId)!!

        // The bitmap takes the drawable's intrinsic size in ARGB_8888 format.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)

        drawable.setTint(color!!)
        fillBackground.setTint(Color.WHITE)

        val canvas = Canvas(bitmap)

        fillBackground.setBounds(0, 0, canvas.width, canvas.height)
        fillBackground.draw(canvas)

        drawable.setBounds(dpToPx(sizeDp), dpToPx(sizeDp), canvas.width - dpToPx(sizeDp), canvas.height - dpToPx(sizeDp))
        drawable.draw(canvas)

        return bitmap
    }

}
