/*
 * Collects response parsers in request order and, from a batch reply's JSON array, builds the
 * parsed response for each service. BatchBuilder registers a parser for each request it adds;
 * parse() then pairs each reply element with its parser by position.
 */
package com.jalberix.wialon.remote.batch

import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.parser.ResponseParser

class Batch {

    private val parsers = mutableListOf<Pair<String, ResponseParser<*>>>()
    private val responses = mutableListOf<Pair<String, RemoteResponse<*>>>()

    fun put(svc: String, parser: ResponseParser<*>): Boolean = parsers.add(Pair(svc, parser))

    /**
     * With duplicate service names, the first parsed response for that name is returned.
     */
    fun getResponse(svc: String): RemoteResponse<*>? = responses.find { it.first == svc }?.second

    fun getAllResponse(): List<RemoteResponse<*>>? = responses.map { it.second }

    /**
     * Parser i reads array element i, so the reply must list results in request order and have at
     * least as many elements as parsers.
     */
    fun parse(jeRoot: JsonElement) {
        val jResponses = jeRoot.asJsonArray

        parsers.forEachIndexed { i, pair ->
            responses.add(Pair(pair.first, pair.second.parse(jResponses[i])))
        }
    }
}
