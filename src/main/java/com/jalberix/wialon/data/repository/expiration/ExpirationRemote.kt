/*
 * Fetches expiration data for the session; the result is never null.
 */
package com.jalberix.wialon.data.repository.expiration

interface ExpirationRemote {

    fun getExpirationData(sid: String): ExpirationData
}
