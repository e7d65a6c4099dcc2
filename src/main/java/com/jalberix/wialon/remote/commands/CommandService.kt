/*
 * Reads the command templates of a unit and sends a named command to several units.
 * getCommandTemplates asks CommandApi and copies each template and its fields into data-layer
 * types. executeCommand packs one request per unit into a BatchBuilder and sends it through
 * BatchApi. Both throw EnterpriseException through checkError when the server reports an error.
 */
package com.jalberix.wialon.remote.commands

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.remote.batch.BatchApi
import com.jalberix.wialon.remote.batch.BatchBuilder
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.core.SVC_EXECUTE_COMMANDS
import com.jalberix.wialon.remote.parser.ErrorParser

class CommandService(
    private val commandApi: CommandApi,
    private val urlHelper: UrlHelper,
    private val batchApi: BatchApi
) : BaseService(), CommandRemote {

    override fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData> {
        // For unit 42 the params text is {"unitId":42}.
        val params = JsonObject().apply { addProperty("unitId", unitId) }
        return checkError(commandApi.getAvailableCommands(urlHelper.getApiUrl(), params.toString(), sid)).map { template ->
            CommandTemplateData(template.name, template.props.map {
                // Copies all ten Field values in their declared order.
                FieldData(it.name, it.type, it.title, it.defaultValue, it.validate, it.min, it.max, it.maxLength, it.required, it.options)
            })
        }
    }

    /**
     * One unit/exec_cmd per unit in one batch; the first failed unit's error is thrown.
     */
    override fun executeCommand(unitIds: List<Long>, commandName: String, commandType: String, params: String, sid: String) {
        // One Gson is shared by every ErrorParser in the batch.
        val gson = Gson()
        val builder = BatchBuilder()
        // Requests are added in the order of unitIds.
        unitIds.forEach { unitId ->
            builder.add(SVC_EXECUTE_COMMANDS, JsonObject().apply {
                addProperty("itemId", unitId)
                addProperty("commandName", commandName)
                addProperty("linkType", "")
                addProperty("param", params)
                addProperty("timeout", 0)
                addProperty("flags", 0)
            }, ErrorParser(gson))
        }
        // checkError first throws a whole-batch error. If getAllResponse is null, nothing further
        // is checked. With an empty unitIds list the batch is still sent, holding no requests.
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid)).getAllResponse()?.forEach { checkError(it) }
    }
}
