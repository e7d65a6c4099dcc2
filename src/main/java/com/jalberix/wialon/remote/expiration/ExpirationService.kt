/*
 * Reads the account's expiration data by posting the fixed params {"type":1} through ExpirationApi
 * at the API URL. checkError throws EnterpriseException when the server reports an error.
 */
package com.jalberix.wialon.remote.expiration

import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.remote.core.BaseService

class ExpirationService(
    private val expirationApi: ExpirationApi,
    private val urlHelper: UrlHelper
) : BaseService(), ExpirationRemote {

    override fun getExpirationData(sid: String): ExpirationData =
        checkError(expirationApi.getAccountData(urlHelper.getApiUrl(), "{\"type\":1}", sid))
}
