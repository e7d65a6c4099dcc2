/*
 * Contract for user settings: reading the server URL and permissions, and loading or saving the
 * whole Settings object. Individual map, display, ringtone and screen-block options are saved
 * through one setter each.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Settings

interface SettingsRepository {

    fun getServerUrl(): String

    fun canChangeServer(): Boolean

    fun canCrudNotification(): Boolean

    fun loadSettings(): Settings

    fun saveSettings()

    fun saveMapLayer(layer: Int)

    fun saveGeofences(isUseGeofences: Boolean)

    fun saveClustering(isClustering: Boolean)

    fun saveUseIcon(isUseUnitIcon: Boolean)

    fun saveUseName(isUseUnitName: Boolean)

    fun saveUseGoogleTraffic(useGoogleTraffic: Boolean)

    fun saveShowZoomButton(showZoomButton: Boolean)

    fun saveRingtoneId(ringtoneId: Int)

    fun saveGeofencesInsteadLayer(isUseGeofencesInsteadLayer: Boolean)

    /**
     * Block screen mode also appears as a property on AppSettingsRepository.
     */
    fun saveBlockScreenMode(mode: Int)
}
