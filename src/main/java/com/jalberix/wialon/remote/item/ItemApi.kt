package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.parser.ResponseParser

/**
 * Each call posts paramsJson under session sid and reads the reply with the given parser.
 */
interface ItemApi {
    fun <T> request(endpoint: String, svc: String, paramsJson: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T>
    fun <T> loadAvlEvents(endpoint: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T>
}
