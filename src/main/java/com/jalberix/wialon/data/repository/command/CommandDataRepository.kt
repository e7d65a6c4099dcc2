package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainCommand
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.repository.CommandRepository

/**
 * Commands come with the units; the template of a command's parameters comes from the server.
 */
class CommandDataRepository(
    private val remote: CommandRemote,
    private val local: CommandLocal,
    private val session: SessionLocal
) : BaseRepository(), CommandRepository {

    /**
     * Commands of the unit the user's access level allows: every access bit a command needs must
     * be set.
     */
    override fun getCommands(unitId: Long, userAccessLevel: Long): List<Command> =
        local.getCommands(unitId).filter { it.accessLevel and userAccessLevel == it.accessLevel }.toDomainCommand()

    /**
     * The command of the unit with its template, or null when the unit has no such command.
     */
    override fun getCommand(unitId: Long, commandName: String): Command? {
        val command = local.getCommands(unitId).firstOrNull { it.name == commandName } ?: return null
        val templates = withTry { remote.getCommandTemplates(unitId, session.getSid()) }
        return command.toDomain(templates.firstOrNull { it.type == command.commandType })
    }

    override fun executeCommand(unitIds: List<Long>, commandName: String, commandType: String, params: String) {
        withTry { remote.executeCommand(unitIds, commandName, commandType, params, session.getSid()) }
    }
}
