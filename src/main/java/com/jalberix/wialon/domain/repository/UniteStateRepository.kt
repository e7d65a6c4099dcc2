/*
 * Contract for reading unit state, overall or per unit, and for triggering unit updates.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitState

interface UniteStateRepository {

    fun getUnitStates(): UnitState

    fun getUnitState(unitId: Long): UnitState

    fun setUpdateUnits()
}
