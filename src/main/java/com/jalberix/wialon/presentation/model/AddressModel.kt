package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A geofence name or an address; color is the geofence's colour, null for a plain address.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class AddressModel(
    val name: String,
    val color: Int?
) : Parcelable
