/*
 * Implements the event calls as form POSTs to the server's ajax endpoint. Each method appends
 * "/wialon/ajax.html" to the given endpoint and sends the service name, JSON params and session id
 * as form fields. A non-success status goes to throwNetworkException; otherwise the response is
 * handed to a parser. The whole body runs inside BaseApi's withTry.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.item.parseEventsResponse
import com.jalberix.wialon.remote.model.UnitEvent

class EventsApiImpl(private val client: ApiClient) : BaseApi(), EventsApi {

    override fun getPacketMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String> = withTry {
        val url = endpoint + "/wialon/ajax.html"
        val params = ApiClient.Params().also {
            it.put("svc", "messages/get_packed_messages")
            it.put("params", paramsJson)
            it.put("sid", sid)
        }
        val response = client.callPost(url, params)
        // Non-success responses reach throwNetworkException before any parsing is attempted.
        if (!response.isSuccessful)
            response.throwNetworkException()
        parseMessagesResponse(response)
    }

    override fun loadEvents(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Event>> = withTry {
        val url = endpoint + "/wialon/ajax.html"
        val params = ApiClient.Params().also {
            it.put("svc", "/events/load")
            it.put("params", paramsJson)
            it.put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful)
            response.throwNetworkException()
        parseLoadEventsResponse(response)
    }

    override fun getEvents(endpoint: String, paramsJson: String, sid: String) : RemoteResponse<List<UnitEvent>> = withTry {
        // An endpoint E yields the URL E/wialon/ajax.html. An endpoint ending in a slash therefore
        // produces a double slash in the path.
        val url = endpoint + "/wialon/ajax.html"
        val params = ApiClient.Params().also {
            it.put("svc", "/unit/get_events")
            it.put("params", paramsJson)
            it.put("sid", sid)
        }
        val response = client.callPost(url, params)
        if (!response.isSuccessful)
            response.throwNetworkException()
        response.parseEventsResponse()
    }
}
