/*
 * Parcelable entry for a selectable item, where isChecked is mutable so a selection can change in
 * place.
 */
package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ItemModel(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    var isChecked: Boolean
) : Parcelable
