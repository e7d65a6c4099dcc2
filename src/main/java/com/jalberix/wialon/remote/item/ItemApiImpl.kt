/*
 * Runs item calls against the remote API and hands each reply to a ResponseParser chosen by the
 * caller. request posts svc, params and sid to the ajax URL. loadAvlEvents sends a GET to the
 * events URL carrying only sid. Both run inside BaseApi.withTry and share read.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.URL_LOAD_AVL_EVENTS
import com.jalberix.wialon.remote.core.URL_WIALON_AJAX
import com.jalberix.wialon.remote.parser.ResponseParser
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

class ItemApiImpl(private val client: ApiClient) : BaseApi(), ItemApi {

    override fun <T> request(endpoint: String, svc: String, paramsJson: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T> =
        withTry {
            val params = ApiClient.Params().apply {
                put("svc", svc)
                put("params", paramsJson)
                put("sid", sid)
            }
            read(client.callPost(endpoint + URL_WIALON_AJAX, params), parser)
        }

    override fun <T> loadAvlEvents(endpoint: String, sid: String, parser: ResponseParser<T>): RemoteResponse<T> =
        withTry {
            read(client.callGet(endpoint + URL_LOAD_AVL_EVENTS, ApiClient.Params().apply { put("sid", sid) }), parser)
        }

    private fun <T> read(response: Response, parser: ResponseParser<T>): RemoteResponse<T> {
        // A non-2xx status goes to throwNetworkException. A missing body reaches the parser as
        // null, so each parser given here must handle a null element.
        if (!response.isSuccessful) response.throwNetworkException()
        return parser.parse(response.body()?.toJsonTree())
    }
}
