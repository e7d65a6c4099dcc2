/*
 * Holds one query row made of a unit, its position and its group. Room sets a part to null when
 * all of that part's columns in the row are null.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity

data class FullUnitWithGroup(
    @Embedded val unit: UnitEntity?,
    @Embedded val position: PositionEntity?,
    @Embedded val group: GroupEntity?
)
