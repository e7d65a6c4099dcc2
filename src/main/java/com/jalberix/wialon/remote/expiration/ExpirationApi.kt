/*
 * Fetches account data, read as ExpirationData, for the given params under session sid.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.remote.core.RemoteResponse

interface ExpirationApi {
    fun getAccountData(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ExpirationData>
}
