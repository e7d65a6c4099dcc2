/*
 * Contract for a unit's events, which are loaded relative to now or read back, and its position
 * messages within a timeFrom–timeTo range.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent

interface EventsRepository {

    fun loadUnitEvents(unitId: Long, offsetFromNow: Int): List<UnitEvent>

    fun updateUnitDataFlagsEvents(addUnit: Long)

    fun getUnitEvents(unitId: Long): List<UnitEvent>

    fun getUnitMessages(unitId: Long, timeFrom: Long, timeTo: Long): List<Position>
}
