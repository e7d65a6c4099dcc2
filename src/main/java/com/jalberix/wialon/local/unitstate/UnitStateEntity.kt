package com.jalberix.wialon.local.unitstate

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The current trip or parking of one unit. from and to are kept as their time, y and x columns.
 */
@Entity(tableName = "trips")
data class UnitStateEntity(
    @PrimaryKey val unitId: Long,
    val fromTime: Long?,
    val fromY: Double?,
    val fromX: Double?,
    val toTime: Long?,
    val toY: Double?,
    val toX: Double?,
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
    val altitude: Int?
)
