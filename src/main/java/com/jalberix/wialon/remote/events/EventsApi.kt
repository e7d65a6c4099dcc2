/*
 * Declares three event-related server calls. Each takes a base endpoint, a JSON parameter string
 * and a session id, and returns a RemoteResponse wrapping its parsed result.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.UnitEvent

interface EventsApi {

    fun getPacketMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<String>
    fun loadEvents(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<Event>>
    fun getEvents(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<UnitEvent>>
}
