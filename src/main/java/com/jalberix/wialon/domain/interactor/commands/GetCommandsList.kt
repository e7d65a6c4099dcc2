/*
 * Use case that collects, for each given unit, the commands the user's access level on that unit
 * allows, and keeps the first command seen under each name. params must be called first.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * Commands available to the user on the given units, one per command name.
 */
class GetCommandsList @Inject constructor(
    private val commandRepository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<List<Command>>() {

    private var unitIds: LongArray? = null

    fun params(unitIds: LongArray): GetCommandsList {
        this.unitIds = unitIds
        return this
    }

    /**
     * A missing access level is passed as 0, which in the data repository lets through only
     * commands needing no access bits. If units [1, 2] both offer "reboot", the entry from unit 1
     * stays.
     */
    override suspend fun run() = right(
        unitIds!!.flatMap { unitId ->
            commandRepository.getCommands(unitId, itemRepository.getUnit(unitId).userAccessLevel ?: 0L)
        }.distinctBy { it.name }
    )
}
