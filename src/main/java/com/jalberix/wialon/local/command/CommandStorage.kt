/*
 * Reads a unit's stored commands through CommandDao and copies five fields of each row into
 * CommandData, leaving unitId behind, to serve the CommandLocal interface.
 */
package com.jalberix.wialon.local.command

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.local.preferences.SessionPreferences

class CommandStorage(
    private val prefs: SessionPreferences,
    private val dao: CommandDao
) : CommandLocal {

    override fun getCommands(unitId: Long): List<CommandData> =
        dao.getCommands(unitId).map { CommandData(it.id, it.name, it.commandType, it.params, it.accessLevel) }
}
