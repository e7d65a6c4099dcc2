/*
 * Posts SVC_GET_ACCOUNT_DATA, the caller's params JSON and sid to the endpoint's ajax URL inside
 * BaseApi.withTry. A non-2xx status goes to throwNetworkException. Otherwise
 * parseExpirationMessageResponse builds the RemoteResponse from the raw OkHttp response.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.SVC_GET_ACCOUNT_DATA
import com.jalberix.wialon.remote.core.URL_WIALON_AJAX

class ExpirationApiImpl(private val client: ApiClient) : BaseApi(), ExpirationApi {

    override fun getAccountData(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData> =
        withTry {
            val params = ApiClient.Params().apply {
                put("svc", SVC_GET_ACCOUNT_DATA)
                put("params", paramsJson)
                put("sid", sid)
            }
            val response = client.callPost(endpoint + URL_WIALON_AJAX, params)
            if (!response.isSuccessful) response.throwNetworkException()
            parseExpirationMessageResponse(response)
        }
}
