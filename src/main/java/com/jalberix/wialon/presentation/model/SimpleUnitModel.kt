/*
 * Reduced parcelable unit holding only id, name and icon URL.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class SimpleUnitModel(
    val id: Long,
    val name: String,
    val iconUrl: String?
) : Parcelable {

    companion object {
        /**
         * Copies those three fields straight from the given UnitModel.
         */
        fun create(unit: UnitModel) = SimpleUnitModel(
            id = unit.id,
            name = unit.name,
            iconUrl = unit.iconUrl
        )
    }
}
