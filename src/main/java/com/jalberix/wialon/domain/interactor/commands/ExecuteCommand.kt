/*
 * Use case that sends one command to several units in a single repository call. params must be
 * called before execute, because run reads the stored values with non-null assertions.
 */
package com.jalberix.wialon.domain.interactor.commands

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository
import javax.inject.Inject

class ExecuteCommand @Inject constructor(
    private val commandRepository: CommandRepository
) : UseCase<Unit>() {

    private var unitIds: LongArray? = null
    private var command: Command? = null
    private var params: String = ""

    /**
     * params is the command's parameter text as the user filled it in.
     */
    fun params(unitIds: LongArray, command: Command, params: String = command.params): ExecuteCommand {
        this.unitIds = unitIds
        this.command = command
        this.params = params
        return this
    }

    /**
     * Returns Right(Unit) on success; a failure thrown by the repository reaches the caller as
     * Left through UseCase.
     */
    override suspend fun run() = kotlin.run {
        commandRepository.executeCommand(unitIds!!.toList(), command!!.name, command!!.commandType, params)
        right(Unit)
    }
}
