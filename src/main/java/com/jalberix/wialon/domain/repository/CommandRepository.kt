package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.interactor.commands.Command

interface CommandRepository {

    fun getCommands(unitId: Long, userAccessLevel: Long): List<Command>

    /**
     * The unit's command with its template, or null when the unit has no such command.
     */
    fun getCommand(unitId: Long, commandName: String): Command?

    fun executeCommand(unitIds: List<Long>, commandName: String, commandType: String, params: String)
}
