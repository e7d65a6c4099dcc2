package com.jalberix.wialon.data.repository.command

interface CommandRemote {

    /**
     * Templates of the commands the unit's hardware supports.
     */
    fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData>

    /**
     * Sends the command to every unit in one request.
     */
    fun executeCommand(unitIds: List<Long>, commandName: String, commandType: String, params: String, sid: String)
}
