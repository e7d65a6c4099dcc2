/*
 * Collects user messages from a JSON array of events. For each element that has both "d" and "i",
 * every entry under d.usnf whose object has "d" becomes a UserMessageModel. That inner "d" is a
 * JSON string, which is parsed a second time to get the "body" text, while header, timestamp and
 * id come from "h", "t" and "id". Messages keep the order of the array and of each usnf object.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.remote.core.RemoteResponse

class UserMessagesParser(gson: Gson) : ResponseParser<List<UserMessageModel>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<UserMessageModel>> {
        val errorItem = parseError(je)
        if (errorItem != null) {
            return RemoteResponse(errorItem)
        }

        val userMessageModels = mutableListOf<UserMessageModel>()

        if (je != null && je.asJsonArray != null) {
            for (msg in je.asJsonArray) {
                if (msg.asJsonObject.has("d") && msg.asJsonObject.has("i")) {
                    if (msg.asJsonObject["d"].asJsonObject.has("usnf")) {

                        val entrySet = msg.asJsonObject["d"].asJsonObject["usnf"].asJsonObject.entrySet()
                        for (entry in entrySet) {
                            // Entries without "d" are skipped; once "d" is present, "h", "t" and
                            // "id" are read without a check.
                            if (entry.value.asJsonObject.has("d")) {

                                val dataString = entry.value.asJsonObject["d"].asString
                                val header = entry.value.asJsonObject["h"].asString
                                val timestamp = entry.value.asJsonObject["t"].asLong
                                val id = entry.value.asJsonObject["id"].asInt

                                // The payload is JSON held inside a string, so
                                // {"d":"{\"body\":\"hi\"}"} gives the text "hi".
                                val dataObject = JsonParser().parse(dataString)
                                // A payload without "body" gives a message whose text is a single
                                // space.
                                var text = " "
                                if (dataObject.asJsonObject.has("body")) {
                                    text = dataObject.asJsonObject["body"].asString
                                }

                                userMessageModels.add(UserMessageModel(id, timestamp, MessageContents(text), header, "", false))
                            }
                        }
                    }
                }
            }
        }

        return RemoteResponse(userMessageModels)
    }
}
