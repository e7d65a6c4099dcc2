/*
 * Implements ExpirationLocal by keeping ExpirationData as one Gson JSON string in
 * SessionPreferences; reading yields null when the preference gives none, and each save overwrites
 * the previous string.
 */
package com.jalberix.wialon.local.expiration

import com.google.gson.Gson
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.local.preferences.SessionPreferences

/**
 * Kept with the session, so a logout forgets it.
 */
class ExpirationStorage(private val prefs: SessionPreferences) : ExpirationLocal {

    private val gson = Gson()

    override fun getExpirationData(): ExpirationData? =
        prefs.getExpirationData()?.let { gson.fromJson(it, ExpirationData::class.java) }

    override fun saveExpirationData(data: ExpirationData) {
        prefs.setExpirationData(gson.toJson(data))
    }
}
