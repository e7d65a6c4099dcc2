package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable
import java.util.SimpleTimeZone

import kotlinx.android.parcel.Parcelize

/**
 * State of a unit since from_t_ms (ms): state 1 or 2 is moving, other values standing.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class UnitStateModel(
    val from_t_ms: Long?,
    val from_x: Double?,
    val from_y: Double?,
    val to_t_ms: Long?,
    val to_x: Double?,
    val to_y: Double?,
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
    val serverTimeMs: Long?,
    val serverTimeZone: SimpleTimeZone?
) : Parcelable
