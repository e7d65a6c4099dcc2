package com.jalberix.wialon.presentation.map.base.entities

import com.jalberix.wialon.presentation.model.UnitModel

/**
 * A unit (or cluster) on the map. data and text hold the engine's marker and name label: options
 * until added, the map objects after. clusterData is what a click on the marker reports.
 */
class UnitMarker(
    val id: Long,
    var latitude: Double,
    var longitude: Double,
    val name: String,
    val iconUrl: String?
) {
    private var active = false
    val isActive: Boolean get() = active
    var data: Any? = null
    var text: Any? = null
    var clusterData: Any? = null

    fun setActive(active: Boolean) {
        this.active = active
    }

    companion object {
        fun createMarker(unit: UnitModel, isActive: Boolean = false) =
            UnitMarker(unit.id, unit.position!!.latitude, unit.position.longitude, unit.name, unit.iconUrl).also {
                it.setActive(isActive)
            }

        fun createCluster(latitude: Double, longitude: Double) = UnitMarker(0, latitude, longitude, "", null)
    }
}
