/*
 * Parcelable snapshot of a unit's position: coordinates, altitude, speed, course, satellite count
 * and time.
 */
package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class PositionModel(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long
) : Parcelable {

    /**
     * Leaves out altitude, speed and satellite count.
     */
    override fun toString(): String {
        return "lat = $latitude, lng = $longitude, course = $course, time = $time"
    }
}
