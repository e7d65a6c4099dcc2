/*
 * Builds a map from every unit to its current state, then marks units that have commands. States
 * come as a lookup by unit id, and checkCommands flags each unit whose command list for its access
 * level is not empty, changing the AppUnit keys in place.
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
import javax.inject.Inject

class GetAllUnitsWithState @Inject constructor (
        private val itemRepository: ItemRepository,
        private val commandRepository: CommandRepository
): UseCase<Map<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<Failure, Map<AppUnit, UnitState?>> {
        val unitStates = itemRepository.getUnitStates()

        val allUnits = itemRepository.getAllUnits()
        val map = mutableMapOf<AppUnit, UnitState?>()
        allUnits.forEach { unit ->
            map[unit] = unitStates?.get(unit.id)
        }
        checkCommands(map)
        return right(map)
    }

    private fun checkCommands(units: Map<AppUnit, UnitState?>) {
        units.forEach { unit ->
            val unitId = unit.key.id
            // Throws NullPointerException if a unit has no access level.
            val userAccessLevel = unit.key.userAccessLevel!!
            if (commandRepository.getCommands(unitId, userAccessLevel).isNotEmpty()) {
                unit.key.hasCommands = true
            }
        }
    }
}
