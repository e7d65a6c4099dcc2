/*
 * Implements GisApi on top of ApiClient. getAddress sends a GET to the endpoint it is given, and
 * resolveZoneName sends a POST to that endpoint's wialon/ajax.html. Each call runs inside withTry.
 * A response that is not successful goes to throwNetworkException, and any other response goes to
 * a parser from the item package.
 */
package com.jalberix.wialon.remote.gis

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.item.parseGetAddressResponse
import com.jalberix.wialon.remote.item.parseResolveZoneName
import okhttp3.Response

internal class GisApiImpl(private val client: ApiClient) : BaseApi(), GisApi {

    override fun getAddress(endpoint: String, params: ApiClient.Params): RemoteResponse<List<String>> =
        withTry {
            val response = client.callGet(endpoint, params)
            // Both Boolean branches are listed, so the when is exhaustive and its value becomes
            // the withTry result.
            when (response.isSuccessful) {
                false -> response.throwNetworkException()
                true -> response.parseGetAddressResponse()
            }
        }

    override fun resolveZoneName(endpoint: String, params: String, sid: String): RemoteResponse<List<String>> =
            withTry {
                val response = resolveZone(endpoint, params, sid)
                when (response.isSuccessful) {
                    false -> response.throwNetworkException()
                    true -> response.parseResolveZoneName()
                }
            }

    /**
     * The endpoint is treated as a base URL, with the ajax path appended to it. The paramsJson
     * string is sent unchanged as the "params" form field, next to the fixed svc name and the sid.
     */
    private fun resolveZone(endpoint: String, paramsJson: String, sid: String): Response =
            client.callPost("$endpoint/wialon/ajax.html", ApiClient.Params().apply {
                put("svc", "resource/get_zone_data")
                put("params", paramsJson)
                put("sid", sid)
            })

}
