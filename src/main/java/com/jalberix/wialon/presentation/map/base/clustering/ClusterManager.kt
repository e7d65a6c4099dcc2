package com.jalberix.wialon.presentation.map.base.clustering

import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/**
 * Shows its items on the map, joining those closer than CLUSTER_DISTANCE_DP at the current zoom
 * into one cluster marker while clustering is on. Marker clicks go to the callbacks.
 */
class ClusterManager<T : UnitMarker>(private val map: AppMap) {

    interface Callbacks<T : UnitMarker> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
        fun onClusterItemClick(clusterItem: T): Boolean
    }

    private var items: List<T> = emptyList()
    // the engine's options of each item as created, so an item can be shown again after removal
    private val created = HashMap<T, Triple<Any?, Any?, Pair<Double, Double>>>()
    private val shown = ArrayList<UnitMarker>()
    private var useClustering = false
    private var iconGenerator: IconGenerator<T>? = null
    private var callbacks: Callbacks<T>? = null

    init {
        map.onMarkerClickListener = object : OnMarkerClickListener {
            @Suppress("UNCHECKED_CAST")
            override fun onMarkerClick(data: Any?) {
                when (data) {
                    is Cluster<*> -> callbacks?.onClusterClick(data as Cluster<T>)
                    is UnitMarker -> callbacks?.onClusterItemClick(data as T)
                }
            }
        }
    }

    fun setIconGenerator(iconGenerator: IconGenerator<T>) {
        this.iconGenerator = iconGenerator
    }

    fun setCallbacks(callbacks: Callbacks<T>?) {
        this.callbacks = callbacks
    }

    fun setUseClustering(useClustering: Boolean) {
        if (this.useClustering == useClustering) return
        this.useClustering = useClustering
        cluster()
    }

    fun setItems(items: List<T>) {
        clearShown()
        created.clear()
        this.items = items
        items.forEach { remember(it) }
        cluster()
    }

    /**
     * Replaces the items with the same ids and adds the others.
     */
    fun updateItems(items: List<T>) {
        val ids = items.map { it.id }.toSet()
        clearShown()
        this.items.filter { it.id in ids }.forEach { created.remove(it) }
        this.items = this.items.filter { it.id !in ids } + items
        items.forEach { remember(it) }
        cluster()
    }

    fun cluster() {
        val generator = iconGenerator ?: return
        clearShown()
        for (group in group()) {
            if (group.size == 1) {
                val item = group[0]
                created[item]?.let { item.data = it.first; item.text = it.second }
                item.clusterData = item
                map.addUnitMarker(item, generator.getItemIcon(item))
                if (created[item]?.third != Pair(item.latitude, item.longitude)) {
                    map.updateUnitMarkerPosition(item, item.latitude, item.longitude)
                }
                shown.add(item)
            } else {
                val cluster = Cluster(group[0].latitude, group[0].longitude, group)
                val marker = map.createClusterMarker(cluster.latitude, cluster.longitude)
                marker.clusterData = cluster
                map.addUnitMarker(marker, generator.getClusterIcon(cluster))
                shown.add(marker)
            }
        }
    }

    fun destroy() {
        items = emptyList()
        created.clear()
        shown.clear()
        callbacks = null
    }

    private fun remember(item: T) {
        created[item] = Triple(item.data, item.text, Pair(item.latitude, item.longitude))
    }

    private fun clearShown() {
        shown.forEach { map.removeUnitMarker(it) }
        shown.clear()
    }

    /**
     * Greedy grouping in Web-Mercator units: each item not yet taken starts a group with every free
     * item inside the square of CLUSTER_DISTANCE_DP around it.
     */
    private fun group(): List<List<T>> {
        if (!useClustering) return items.map { listOf(it) }
        val span = CLUSTER_DISTANCE_DP / (256.0 * 2.0.pow(map.zoom.toDouble()))
        val taken = HashSet<T>()
        val groups = ArrayList<List<T>>()
        for (item in items) {
            if (item in taken) continue
            val x = x(item.longitude)
            val y = y(item.latitude)
            val group = items.filter {
                it !in taken && abs(x(it.longitude) - x) <= span && abs(y(it.latitude) - y) <= span
            }
            taken.addAll(group)
            groups.add(group)
        }
        return groups
    }

    private fun x(longitude: Double) = longitude / 360.0 + 0.5

    private fun y(latitude: Double): Double {
        val s = sin(latitude.coerceIn(-85.0, 85.0) * PI / 180.0)
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }

    companion object {
        private const val CLUSTER_DISTANCE_DP = 50.0
    }
}
