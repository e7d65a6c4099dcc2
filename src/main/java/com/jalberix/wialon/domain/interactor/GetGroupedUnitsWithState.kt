/*
 * Groups units by Group with each unit's current state, choosing the grouping by the session's
 * hosting monitoring mode. States are looked up by unit id, and once the nested map is built
 * checkCommands sets hasCommands on units and on the groups that contain them.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGroupedUnitsWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository,
    private val commandRepository: CommandRepository
) : UseCase<Map<Group, Map<AppUnit, UnitState?>>>() {

    override suspend fun run(): Either<Failure, Map<Group, Map<AppUnit, UnitState?>>> {
        val isHostingMode = session.isHostingMonitoringMode
        val unitStates = itemRepository.getUnitStates()
        val units = itemRepository.getGroupedUnits(isHostingMode)

        return right(
            units.entries.associate { entry ->
                entry.key to entry.value.associate {
                    // Missing states, or a null states lookup, give null values.
                    it to unitStates?.get(it.id)
                }
            }.also { checkCommands(it) }
        )
    }

    /**
     * Flags are only ever turned on: a group holding unit A without commands and unit B with
     * commands ends with the group and B flagged, while A is left as it was.
     */
    private fun checkCommands(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        groupedUnits.forEach { group ->
            group.value.keys.forEach { unit ->
                val unitId = unit.id
                // A unit with a null userAccessLevel throws NullPointerException here.
                val userAccessLevel = unit.userAccessLevel!!
                if (commandRepository.getCommands(unitId, userAccessLevel).isNotEmpty()) {
                    group.key.hasCommands = true
                    unit.hasCommands = true
                }
            }
        }
    }
}
