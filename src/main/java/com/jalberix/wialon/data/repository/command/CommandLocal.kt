package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.model.CommandData

/**
 * Commands of the units, as stored with the units.
 */
interface CommandLocal {

    fun getCommands(unitId: Long): List<CommandData>
}
