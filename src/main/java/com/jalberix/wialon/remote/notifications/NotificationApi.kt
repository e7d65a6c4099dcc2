package com.jalberix.wialon.remote.notifications

import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.parser.ResponseParser

/**
 * Each call posts paramsJson under session sid and reads the reply with the given parser.
 */
interface NotificationApi {
    fun <T> request(endpoint: String, svc: String, paramsJson: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T>
}
