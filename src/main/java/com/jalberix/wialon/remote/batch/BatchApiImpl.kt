/*
 * Posts a built batch as one SVC_CORE_BATCH call and fills the builder's Batch with the results.
 * The request carries svc, the builder's params and sid. A non-2xx status goes to
 * throwNetworkException. The body is read as a JSON tree, and a whole-batch error ends the call
 * before any parsing.
 */
package com.jalberix.wialon.remote.batch

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.SVC_CORE_BATCH
import com.jalberix.wialon.remote.core.URL_WIALON_AJAX
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.toJsonTree

class BatchApiImpl(private val client: ApiClient) : BaseApi(), BatchApi {

    /**
     * A whole-batch error ({"error": N}) is returned before the results are matched by position.
     */
    override fun batch(endpoint: String, builder: BatchBuilder, sid: String): RemoteResponse<Batch> = withTry {
        val params = ApiClient.Params().apply {
            put("svc", SVC_CORE_BATCH)
            put("params", builder.build())
            put("sid", sid)
        }
        val response = client.callPost(endpoint + URL_WIALON_AJAX, params)
        if (!response.isSuccessful) response.throwNetworkException()
        val json = response.body()!!.toJsonTree()
        parseError(json)?.let { return@withTry RemoteResponse<Batch>(it) }
        // The Batch is parsed in place, and that same object is returned.
        builder.batch.parse(json)
        RemoteResponse(builder.batch)
    }
}
