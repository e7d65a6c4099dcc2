/*
 * Maps a trip's two endpoints, state, speeds, distance, odometer, course and altitude from JSON;
 * the nullable format field holds a TripFormattedValue when present.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two trips are equal only when all eleven properties are equal.
 */
data class Trip (
    @SerializedName("from")
    val from: Point,
    @SerializedName("to")
    val to: Point,
    @SerializedName("state")
    val state: Int,
    @SerializedName("max_speed")
    val maxSpeed: Int,
    @SerializedName("curr_speed")
    val currSpeed: Int,
    @SerializedName("avg_speed")
    val avgSpeed: Int,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("odometer")
    val odometer: Int,
    @SerializedName("course")
    val course: Int,
    @SerializedName("altitude")
    val altitude: Int,
    @SerializedName("format")
    val format: TripFormattedValue?
)
