/*
 * Parcelable group of units that keeps its unit ids and a mutable list of child UnitModel entries
 * for a grouped list.
 */
package com.jalberix.wialon.presentation.model

import android.annotation.SuppressLint
import android.os.Parcelable

import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GroupModel(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>,
    val hasCommands: Boolean,
    val child: MutableList<UnitModel> = mutableListOf(),
) : Parent<UnitModel>, Parcelable {

    override fun isDefaultExpanded() = false

    /**
     * Returns the backing child list itself, so changes made to child show up here.
     */
    override fun getChildList(): List<UnitModel> = child

    /**
     * Equality uses id alone, so copies with different names, icons or children compare equal;
     * hashCode matches by hashing only id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupModel) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode() * 31
    }
}
