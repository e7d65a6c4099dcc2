/*
 * Parcelable, mutable pairing of a unit id with an optional event type string.
 */
package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class UnitEvent(
    var unitId: Long,
    var type: String?
) : Parcelable
