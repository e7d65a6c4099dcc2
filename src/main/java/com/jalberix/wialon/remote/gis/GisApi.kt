/*
 * The contract for GIS calls. Reverse geocoding takes form parameters, while zone-name resolution
 * takes a raw JSON params string and a session id. Both return a list of strings.
 */
package com.jalberix.wialon.remote.gis

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.RemoteResponse

internal interface GisApi {
    fun getAddress(endpoint: String, params: ApiClient.Params): RemoteResponse<List<String>>
    fun resolveZoneName(endpoint: String, params: String, sid: String): RemoteResponse<List<String>>
}
