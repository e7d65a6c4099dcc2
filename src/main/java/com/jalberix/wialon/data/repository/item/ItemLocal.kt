/*
 * Declares the local store for units, groups and per-unit states. The repository in this package
 * writes polled unit fields and states into it, and reads can be grouped or filtered by an
 * isHosting flag.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState

interface ItemLocal {
    fun getUnit(id: Long): UnitData
    fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>)
    fun removeUnits(units: List<Long>)
    fun getUnits(isHosting: Boolean): List<UnitData>

    fun getAllUnits(): List<UnitData>

    fun updateUnitsFields(units: List<UnitData>)
    fun updateUnitsStates(unitsState: List<UnitState>)
    fun getUnitState(unitId: Long): UnitState?
    fun updateSessionGroups(groups: List<GroupData>, removeIds: List<Long>)
    fun removeGroups(groups: List<Long>, units: List<Long>)
    fun getGroupedUnits(isHosting: Boolean): Map<GroupData, List<UnitData>>
    /**
     * The whole map may be null, unlike getUnitState's lookup of a single id, so callers must
     * handle both cases.
     */
    fun getUnitStates(): Map<Long, UnitState>?
}
