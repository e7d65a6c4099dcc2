/*
 * Pairs a unit with its position in one result row; either part may come back null.
 */
package com.jalberix.wialon.local.composite

import androidx.room.Embedded
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity

data class UnitWithPosition(
    @Embedded val unit: UnitEntity?,
    @Embedded val position: PositionEntity?
)
