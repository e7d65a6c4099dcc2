package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * A unit or group in a choose-list; unitIds is set for groups only.
 */
data class ContentVisibilityItem(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>?
) {
    constructor(unit: UnitModel) : this(unit.id, unit.name, unit.iconUrl, null)

    constructor(group: GroupModel) : this(group.id, group.name, group.iconUrl, group.unitIds)

    constructor(item: ItemModel) : this(item.id, item.name, item.iconUrl, null)
}
