/*
 * Expiration cache; a null read makes the repository ask the server.
 */
package com.jalberix.wialon.data.repository.expiration

interface ExpirationLocal {

    fun getExpirationData(): ExpirationData?

    fun saveExpirationData(data: ExpirationData)
}
