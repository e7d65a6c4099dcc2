/*
 * Turns replies that map each resource id to a list of drivers or trailers into one flat list.
 * resolve does the shared work. Each parser class only supplies the constructor that wraps a name
 * and a phone.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.ResponseParser
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.parseError

/**
 * Reads {"<resourceId>": [{"id", "n": name, "p": phone}]} into (name, phone) pairs.
 */
private fun <T> resolve(je: JsonElement?, make: (String, String) -> T): RemoteResponse<List<T>> {
    // A server error takes priority over any data.
    parseError(je)?.let { return RemoteResponse(it) }
    // A null reply, or one that is not an object, gives an Error with default values.
    if (je == null || !je.isJsonObject) return RemoteResponse(Error())
    // The lists of all resources are joined and the resource keys are dropped. For example,
    // {"1":[{"n":"A","p":"2"}],"5":[7]} gives one item ("A","2"); the non-object 7 is skipped.
    return RemoteResponse(je.asJsonObject.entrySet().flatMap { (_, list) ->
        list.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }.map {
            // A missing n or p becomes an empty string, and "id" is not read.
            make(it.check("n") { n -> n.asString } ?: "", it.check("p") { p -> p.asString } ?: "")
        }
    })
}

class DriversResolveParser(gson: Gson) : ResponseParser<List<Driver>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<Driver>> = resolve(je) { n, p -> Driver(n, p) }
}

class TrailersResolveParser(gson: Gson) : ResponseParser<List<Trailer>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<Trailer>> = resolve(je) { n, p -> Trailer(n, p) }
}
