package com.jalberix.wialon.presentation.map.base.clustering

import com.jalberix.wialon.presentation.map.base.entities.UnitMarker

/**
 * Markers shown as one, placed at the first marker's position.
 */
class Cluster<T : UnitMarker>(
    val latitude: Double,
    val longitude: Double,
    val items: List<T>
)
