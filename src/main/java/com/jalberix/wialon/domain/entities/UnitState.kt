/*
 * A unit's state between two points; every field is nullable, and speed and distance come both as
 * Int and as text with metrics.
 */
package com.jalberix.wialon.domain.entities

data class UnitState(
    val from: Point?,
    val to: Point?,
    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTime: ServerTime?
)
