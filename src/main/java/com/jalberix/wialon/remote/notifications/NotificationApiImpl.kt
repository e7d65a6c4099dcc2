/*
 * Sends one form POST per call, carrying the svc, params and sid, to the given endpoint with the
 * ajax path appended. A non-2xx status goes to throwNetworkException before parsing. Otherwise the
 * body's JSON tree, or null without a body, goes to the caller's parser. The whole exchange runs
 * inside withTry from BaseApi.
 */
package com.jalberix.wialon.remote.notifications

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.URL_WIALON_AJAX
import com.jalberix.wialon.remote.parser.ResponseParser
import com.jalberix.wialon.remote.parser.toJsonTree

class NotificationApiImpl(private val client: ApiClient) : BaseApi(), NotificationApi {

    override fun <T> request(endpoint: String, svc: String, paramsJson: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T> =
        withTry {
            val params = ApiClient.Params().apply {
                put("svc", svc)
                put("params", paramsJson)
                put("sid", sid)
            }
            val response = client.callPost(endpoint + URL_WIALON_AJAX, params)
            // isSuccessful is OkHttp's 2xx check.
            if (!response.isSuccessful) response.throwNetworkException()
            parser.parse(response.body()?.toJsonTree())
        }
}
