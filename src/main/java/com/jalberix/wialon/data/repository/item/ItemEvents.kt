package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState

/**
 * Changes of one events poll, sorted by item type; null means no change of that item.
 */
class SortedItemEvents(
    val serverTime: Long,
    val units: List<UnitData>?,
    val resource: ResourceData?,
    val user: UserData?
)

class UnitsStateEvents(val unitsState: List<UnitState>)
