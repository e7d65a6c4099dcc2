/*
 * Posts SVC_GET_HARDWARE_COMMANDS, the caller's params JSON and sid to the endpoint's ajax URL
 * inside BaseApi.withTry. A non-2xx status goes to throwNetworkException. Otherwise
 * parseAvailableCommands builds the RemoteResponse from the raw response.
 */
package com.jalberix.wialon.remote.commands

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.SVC_GET_HARDWARE_COMMANDS
import com.jalberix.wialon.remote.core.URL_WIALON_AJAX
import com.jalberix.wialon.remote.events.parseAvailableCommands

class CommandApiImpl(private val client: ApiClient) : BaseApi(), CommandApi {

    override fun getAvailableCommands(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<CommandTemplate>> =
        withTry {
            val params = ApiClient.Params().apply {
                put("svc", SVC_GET_HARDWARE_COMMANDS)
                put("params", paramsJson)
                put("sid", sid)
            }
            val response = client.callPost(endpoint + URL_WIALON_AJAX, params)
            if (!response.isSuccessful) response.throwNetworkException()
            parseAvailableCommands(response)
        }
}
