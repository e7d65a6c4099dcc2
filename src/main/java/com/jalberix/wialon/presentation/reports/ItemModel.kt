/*
 * A parcelable list entry built from either a unit or a group by the two companion factories. Only
 * the group factory fills unitIds, and isChecked always starts false.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Parcelable
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemModel(
    val id: Long,
    val name: String,
    var iconUrl: String? = null,
    var unitIds: List<Long>? = null,
    var isChecked: Boolean = false
) : Parcelable {

    companion object {
        fun create(unit: UnitModel) =
            ItemModel(
        id = unit.id,
        name = unit.name,
        iconUrl = unit.iconUrl
            )

        fun create(group: GroupModel) =
            ItemModel(
                id = group.id,
                name = group.name,
                iconUrl = group.iconUrl,
                unitIds = group.unitIds
            )
    }
}
