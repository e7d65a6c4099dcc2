package com.jalberix.wialon.data.model.item

/**
 * The current trip or parking of a unit.
 */
data class UnitState(
    val unitId: Long,
    val from: Point? = null,
    val to: Point? = null,
    val state: Int? = null,
    val ignition: Boolean? = null,
    val maxSpeed: Int? = null,
    val currSpeed: Int? = null,
    val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    val distance: Int? = null,
    val distanceWithMetrics: String? = null,
    val odometer: Int? = null,
    val course: Int? = null,
    val altitude: Int? = null
)
