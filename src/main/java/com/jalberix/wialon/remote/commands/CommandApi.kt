/*
 * Fetches the command templates available for the given params under session sid.
 */
package com.jalberix.wialon.remote.commands

import com.jalberix.wialon.remote.core.RemoteResponse

interface CommandApi {
    fun getAvailableCommands(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<CommandTemplate>>
}
