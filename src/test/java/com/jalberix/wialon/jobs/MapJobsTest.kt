/*
 * Drives the map tab end to end through AppHarness. Each test signs in, switches the bottom
 * navigation to the map and obtains the GoogleMap via getMapAsync. It then checks markers,
 * clusters, tile overlays and the device location against the test server's state. Server state is
 * changed through app.server.state(), either before openMap so it is in place when the app first
 * loads, or mid-test so a later update must carry it. Every wait goes through waitFor, which keeps
 * idling the main looper up to a time limit.
 */
package com.jalberix.wialon.jobs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.UrlTileProvider
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.cache.GmsCachedTileProvider
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.main.units.UnitController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own harness and server.
     */
    private val app = AppHarness()

    /**
     * close stops the activity, the app's polling timer and the server, so nothing reaches the
     * next test.
     */
    @After
    fun close() = app.close()

    private fun openMap(user: String = "demo", password: String = "demo123"): GoogleMap {
        // Signs in, then switches the bottom navigation to the map item.
        app.signIn(user, password)
        (app.find(R.id.navigationView) as BottomNavigationView).selectedItemId = R.id.mapItem
        app.waitFor("map view") { app.find(R.id.mapView) != null }
        // getMapAsync hands the map over in a callback; the wait below idles until it has arrived.
        var map: GoogleMap? = null
        (app.find(R.id.mapView) as MapView).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map2: GoogleMap) { map = map2 }
        })
        app.waitFor("map") { map != null }
        return map!!
    }

    /**
     * Only markers tagged UnitMarker count; cluster markers carry a Cluster tag and the device
     * marker has none.
     */
    private fun unitMarkers(map: GoogleMap) = map.markers.filter { it.tag is UnitMarker }

    /**
     * The controller of the last backstack entry, fetched by reflection on RouterTransaction's
     * controller method.
     */
    private fun topController() = RouterTransaction::class.java.getMethod("controller").invoke(app.activity.router.backstack.last())

    @Test
    fun mapTabShowsEveryUnitAtItsPositionAndSearchOpensAUnit() {
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).size == 5 }
        // Keeps idling for 3 s more, so position updates that arrive after the markers appear are
        // applied before positions are compared.
        val settle = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < settle) { app.idle(); Thread.sleep(50) }
        for (m in unitMarkers(map)) {
            // Each marker must sit at its unit's last server message, where y is latitude and x is
            // longitude, within 1e-6.
            val last = app.server.state().getMessages((m.tag as UnitMarker).id).last()
            assertEquals(last.y(), m.position.latitude, 1e-6)
            assertEquals(last.x(), m.position.longitude, 1e-6)
        }
        // Typing "02" is expected to leave just Truck 02 in the search list.
        app.find(R.id.searchView)!!.let { (it as android.widget.EditText).setText("02") }
        val list = app.find(R.id.unitsRecyclerView) as RecyclerView
        // Both the adapter count and the laid-out children must be 1, so texts reads a drawn row.
        app.waitFor("search result") { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf("Truck 02"), app.texts(list))
        list.getChildAt(0).performClick()
        app.waitFor("unit screen") { topController() is UnitController }
    }

    @Test
    fun nearbyUnitsFormAClusterWhoseListOpensAUnit() {
        // Set before sign-in so the property is in place from the start; with it, the test expects
        // units 101 and 102 to be drawn as one cluster.
        app.server.state().getCustomProperties(1).addProperty("m_gu", "1")
        val map = openMap()
        var cluster: Marker? = null
        app.waitFor("cluster of 101 and 102", 30000) {
            // Matches the cluster by the exact id set of its items, so any other cluster is
            // ignored.
            cluster = map.markers.firstOrNull { (it.tag as? Cluster<*>)?.items?.map { u -> u.id }?.toSet() == setOf(101L, 102L) }
            cluster != null
        }
        val names = (cluster!!.tag as Cluster<*>).items.map { it.name }.sorted()
        // Units inside the cluster must not also have a marker of their own.
        assertTrue(unitMarkers(map).none { (it.tag as UnitMarker).id in listOf(101L, 102L) })
        map.performMarkerClick(cluster!!)
        app.waitFor("cluster list") { app.find(R.id.clusterRecyclerView) != null }
        val list = app.find(R.id.clusterRecyclerView) as RecyclerView
        app.waitFor("cluster rows") { list.childCount >= 2 }
        // Only laid-out rows are compared, against the first names in sorted order, so the list
        // must be sorted by name.
        assertEquals(names.take(list.childCount), (0 until list.childCount).map { app.texts(list.getChildAt(it)).single() })
        list.getChildAt(1).performClick()
        app.waitFor("unit screen") { topController() is UnitController }
    }

    private fun tileUrl(overlay: TileOverlay): String {
        var p = overlay.tileProvider
        // The caching provider wraps a UrlTileProvider in a private field; unwrapping it lets the
        // tile URL be read.
        if (p is GmsCachedTileProvider) p = GmsCachedTileProvider::class.java.getDeclaredField("tileProvider").apply { isAccessible = true }.get(p) as UrlTileProvider
        // Asks for x 3, y 5 at zoom 4, which the expected URLs show as the path /4/3/5.
        return (p as UrlTileProvider).getTileUrl(3, 5, 4).toString()
    }

    @Test
    fun chosenLayerTilesAndSessionGeofencesReachTheMap() {
        val map = openMap()
        // Waits for an overlay at zIndex 100 plus at least one more.
        app.waitFor("tile overlays", 30000) { map.tileOverlays.any { it.zIndex == 100f } && map.tileOverlays.size >= 2 }
        val density = app.activity.resources.displayMetrics.density
        val urls = map.tileOverlays.map { tileUrl(it) }
        // Each tile URL carries the screen density as its scale parameter.
        assertTrue(urls.toString(), urls.contains(app.server.url() + "/maps/tile/4/3/5.png?scale=$density"))
        // Pulls the session id out of the layer URL; it must be a session the server knows.
        val sid = Regex("/maps/layer/4/3/5.png\\?sid=(\\w+)&name=layerName&scale=$density").find(urls.toString())!!.groupValues[1]
        assertTrue(sid in app.server.state().getSessions().keys)
        // MAP_TYPE_NONE means no base map is drawn under the overlays.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        // Tile width is 256 times the density truncated to Int; at density 2 that would be 512.
        assertEquals(256 * density.toInt(), map.tileOverlays.first { it.zIndex == 100f }.tileProvider!!.getTile(3, 5, 4)!!.width)
    }

    @Test
    fun myLocationShowsTheDevicePointAfterPermission() {
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).isNotEmpty() }
        // Permissions are granted before the tap, so the button starts location updates without
        // asking.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.find(R.id.targetImageView)!!.performClick()
        val lm = app.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        app.waitFor("location request") { shadowOf(lm).getLocationUpdateListeners().isNotEmpty() }
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.4; longitude = 13.1 })
        val here = LatLng(52.4, 13.1)
        // The device point is the untagged marker at the simulated fix, and the camera must be
        // centred on it.
        app.waitFor("my location marker") { map.markers.any { it.position == here && it.tag == null } }
        assertEquals(here, map.cameraPosition.target)
    }

    @Test
    fun aMovedUnitsMarkerFollowsItOnTheMap() {
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).size == 5 }
        // Moves unit 103 on the server; the app only sees this in a later update, hence the 30 s
        // wait.
        app.server.state().moveUnit(103, 52.6, 13.5, 40)
        app.waitFor("marker moved", 30000) { unitMarkers(map).any { (it.tag as UnitMarker).id == 103L && it.position == LatLng(52.6, 13.5) } }
    }

    @Test
    fun googleLayerSetsTheMapTypeAndHiddenGeofencesAddNoOverlay() {
        // Set before sign-in; with "m_ml" as "2" and "m_ge" as "0", the test expects a satellite
        // map, no tile overlays and a maximum zoom of 21.
        app.server.state().getCustomProperties(1).run { addProperty("m_ml", "2"); addProperty("m_ge", "0") }
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).size == 5 }
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertTrue(map.tileOverlays.isEmpty())
        assertEquals(21f, map.maxZoomLevel)
    }

    @Test
    fun locationButtonAsksForPermissionStartsOnlyWhenGrantedAndASecondTapStops() {
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).isNotEmpty() }
        val lm = app.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fab = app.find(R.id.targetImageView)!!
        fab.performClick()
        val asked = shadowOf(app.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // The denial is fed back with the same request code; the sleep and idle below give any
        // started request time to register before checking that there is none.
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Thread.sleep(500)
        app.idle()
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty())
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        app.waitFor("location request") { shadowOf(lm).getLocationUpdateListeners().isNotEmpty() }
        val here = LatLng(52.45, 13.2)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = here.latitude; longitude = here.longitude })
        app.waitFor("my location marker") { map.markers.any { it.position == here } }
        fab.performClick()
        // The second tap must both remove the location listener and take the device marker off the
        // map.
        app.waitFor("updates stopped") { shadowOf(lm).getLocationUpdateListeners().isEmpty() && map.markers.none { it.position == here } }
    }

    // J32: the map's search list keeps its result when the units update.
    @Test
    fun searchResultStaysWhenUnitsUpdate() {
        val map = openMap()
        app.waitFor("unit markers", 30000) { unitMarkers(map).size == 5 }
        app.find(R.id.searchView)!!.let { (it as android.widget.EditText).setText("02") }
        val list = app.find(R.id.unitsRecyclerView) as RecyclerView
        app.waitFor("search result") { list.adapter!!.itemCount == 1 }
        // Moving a unit makes the app refresh its units while the search text is still "02".
        app.server.state().moveUnit(103, 52.6, 13.5, 40)
        app.waitFor("marker moved", 30000) { unitMarkers(map).any { (it.tag as UnitMarker).id == 103L && it.position == LatLng(52.6, 13.5) } }
        // After that refresh the list must still hold exactly the one search result.
        app.waitFor("search result after the update") { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf("Truck 02"), app.texts(list))
    }
}
