/*
 * Contract for searching and loading items of several kinds: units, groups, resources, report
 * templates and geofences. It also covers per-unit hardware, state and grouping. Units can be
 * fetched by id, all at once, or filtered by the hosting flag.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.domain.entities.UnitState

interface ItemRepository {

    fun searchUnits(): List<SimpleUnit>

    fun searchGroups(): List<Group>

    fun searchResources(): List<Resource>

    fun searchReportsTemplate(): List<Template>

    fun searchGeofences(): List<Geofence>

    fun getAllUnits(): List<AppUnit>

    fun getHardware(hardwareId: Long, sid: String): String

    fun getUnit(unitId: Long): AppUnit

    /**
     * One getUnits overload takes a nullable id list and the other a hosting flag, so callers must
     * pick by argument type.
     */
    fun getUnits(unitIds: List<Long>?): List<AppUnit>

    fun getUnits(isHosting: Boolean): List<AppUnit>

    fun updateSessionItems(isUnits: Boolean)

    fun updateDataFlagsParametersMessage(unitIds: List<Long>?, isEnable: Boolean): List<Map<String, String>>

    /**
     * The nullable map result means callers must handle the case where no states are returned.
     */
    fun getUnitStates(): Map<Long, UnitState>?

    fun getUnitState(unitId: Long): UnitState?

    fun getGroupedUnits(isHosting: Boolean): Map<Group, List<AppUnit>>
}
