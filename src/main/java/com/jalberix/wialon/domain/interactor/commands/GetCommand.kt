package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * The named command, with its template, of the first of the given units that has it, and the
 * given units that do not have it (the command cannot be sent to them).
 */
class GetCommand @Inject constructor(
    private val commandRepository: CommandRepository,
    private val itemRepository: ItemRepository
) : UseCase<Pair<Command, List<AppUnit>>>() {

    private var unitIds: LongArray? = null
    private var commandName: String? = null

    fun params(unitIds: LongArray, commandName: String): GetCommand {
        this.unitIds = unitIds
        this.commandName = commandName
        return this
    }

    override suspend fun run() = unitIds!!.asSequence()
        .mapNotNull { commandRepository.getCommand(it, commandName!!) }
        .firstOrNull()?.let { command ->
            val notSupported = unitIds!!.map { itemRepository.getUnit(it) }.filter { unit ->
                commandRepository.getCommands(unit.id, unit.userAccessLevel ?: 0L).none { it.name == commandName }
            }
            right(Pair(command, notSupported))
        } ?: left(Failure.UnknownFailure)
}
