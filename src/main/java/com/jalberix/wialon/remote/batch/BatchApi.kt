/*
 * Sends the requests of a BatchBuilder as one batch call under session sid.
 */
package com.jalberix.wialon.remote.batch

import com.jalberix.wialon.remote.core.RemoteResponse

interface BatchApi {
    fun batch(endpoint: String, builder: BatchBuilder, sid: String): RemoteResponse<Batch>
}
