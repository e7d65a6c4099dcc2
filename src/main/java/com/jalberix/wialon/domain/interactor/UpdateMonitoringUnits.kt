/*
 * Splits a requested on/off state per unit id into lists of units to add, units to remove and all
 * units to monitor, using the units the item repository already holds. It sends the three lists in
 * one batch call with the user id, hosting flag and sid, then saves the mode and the monitored ids
 * in the session. Call params before run, because run reads isHosting with !! and reads the
 * lateinit map.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateMonitoringUnits @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val session: SessionRepository
) : UseCase<Unit>() {

    private val addUnits = mutableListOf<Long>()
    private val removeUnits = mutableListOf<Long>()
    private val monitoringUnits = mutableListOf<Long>()
    private var isHosting: Boolean? = null
    private lateinit var unitStates: Map<Long, Boolean>

    fun params(unitStates: Map<Long, Boolean>, isHosting: Boolean): UpdateMonitoringUnits {
        this.unitStates = unitStates
        this.isHosting = isHosting
        return this
    }

    override suspend fun run() = kotlin.run {
        val sessionUnits = itemRepository.getAllUnits()
        group(sessionUnits)
        batchRepository.updateMonitoringUnits(
            session.userId,
            addUnits,
            removeUnits,
            monitoringUnits,
            isHosting!!,
            session.sid
        )

        session.setMonitoringMode(isHosting!!)
        session.updateMonitoringIds(monitoringUnits, isHosting!!)

        right(Unit)
    }

    /**
     * A unit counts as present if any session unit has the same id. Example: the session holds
     * units 1 and 2, and the map is {1:false, 2:true, 3:true}. Unit 1 goes to removeUnits; 3 goes
     * to addUnits and monitoringUnits; 2 goes only to monitoringUnits, since it is already
     * present.
     */
    private fun group(sessionUnits: List<AppUnit>) {
        for ((unitId, unitState) in unitStates) {
            val hasUnit = sessionUnits.firstOrNull { it.id == unitId } != null
            if (unitState) {
                monitoringUnits.add(unitId)
            }

            if (!hasUnit && unitState) {
                addUnits.add(unitId)
            }

            if (hasUnit && !unitState) {
                removeUnits.add(unitId)
            }
        }
    }
}
