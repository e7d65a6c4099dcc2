/*
 * Pairs every unit with its current state and marks units that have commands available.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUnitsWithStates @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository,
        private val commandRepository: CommandRepository)
    : UseCase<Map<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<Failure, Map<AppUnit, UnitState?>> {
        val states = itemRepository.getUnitStates()
        val units = itemRepository.getUnits(session.isHostingMonitoringMode)
        // With units A (id 1) and B (id 2) and states {1=s1}, the map is {A=s1, B=null}. A null
        // states map gives null for every unit.
        val map = units.associate { unit -> unit to states?.get(unit.id) }
        checkCommands(map)
        return right(map)
    }

    /**
     * Marks a unit only when its command list is non-empty. Units with no commands are never reset
     * to false here. A null userAccessLevel throws.
     */
    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        units.forEach { entry ->

            if (commandRepository.getCommands(entry.key.id, entry.key.userAccessLevel!!).isNotEmpty()) {
                entry.key.hasCommands = true
            }
        }
    }
}
