/*
 * Mutable parcelable record of one unit's sensor; as a data class, equality covers every field,
 * value included, so a new reading breaks equality.
 */
package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SensorModel(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var appearInPopup: Boolean?,
    var position: Int?,
    var value: String?
) : Parcelable
