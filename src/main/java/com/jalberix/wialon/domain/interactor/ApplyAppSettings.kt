/*
 * Applies a partial change of app settings: params records which options to change, and run writes
 * each non-null option through its own save call on the settings repository. A run with no options
 * at all calls saveSettings instead, so one instance serves both single-option updates and that
 * general save.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class ApplyAppSettings @Inject constructor(
    private val repository: SettingsRepository
) : UseCase<Unit>() {

    /**
     * Null means leave unchanged; every field is overwritten on each params call, so options from
     * an earlier call do not carry over.
     */
    private var mapLayer: Int? = null
    private var isClustering: Boolean? = null
    private var useIcon: Boolean? = null
    private var useName: Boolean? = null
    private var geofences: Boolean? = null
    private var zoomButton: Boolean? = null
    private var googleTraffic: Boolean? = null
    private var ringtoneId: Int? = null
    private var blockScreenMode : Int? = null
    private var geofenceInsteadAddress: Boolean? = null

    /**
     * Arguments left out default to null, so params(useIcon = true) clears every other field and
     * run will save only useIcon.
     */
    fun params(
        layer: Int? = null,
        isClustering: Boolean? = null,
        useIcon: Boolean? = null,
        useName: Boolean? = null,
        googleTraffic: Boolean? = null,
        zoomButton: Boolean? = null,
        geofenceInsteadAddress: Boolean? = null,
        geofences: Boolean? = null,
        ringtoneId: Int? = null,
        blockScreenMode : Int? = null
    ): ApplyAppSettings {

        this.mapLayer = layer
        this.isClustering = isClustering
        this.useIcon = useIcon
        this.useName = useName
        this.geofenceInsteadAddress = geofenceInsteadAddress
        this.geofences = geofences
        this.googleTraffic = googleTraffic
        this.zoomButton = zoomButton
        this.ringtoneId = ringtoneId
        this.blockScreenMode = blockScreenMode

        return this
    }

    override suspend fun run(): Either<Nothing, Unit> {
        // Each option is saved on its own in this fixed order; a false or 0 value is still
        // non-null and is saved.
        mapLayer?.let { repository.saveMapLayer(it) }
        isClustering?.let { repository.saveClustering(it) }
        useIcon?.let { repository.saveUseIcon(it) }
        useName?.let { repository.saveUseName(it) }
        geofenceInsteadAddress?.let { repository.saveGeofencesInsteadLayer(it) }
        geofences?.let { repository.saveGeofences(it) }
        zoomButton?.let { repository.saveShowZoomButton(it) }
        googleTraffic?.let { repository.saveUseGoogleTraffic(it) }
        ringtoneId?.let { repository.saveRingtoneId(it) }
        blockScreenMode?.let {repository.saveBlockScreenMode(it)}
        //TRICKY: Save only if other values are null
        if (geofenceInsteadAddress == null && useName == null && useIcon == null && zoomButton == null &&
                geofences == null && googleTraffic == null && mapLayer == null && isClustering == null &&
                ringtoneId == null && blockScreenMode == null) {
            // Reached only when no option was given, as with params() or run without params;
            // params(ringtoneId = 2) saves the ringtone and skips this call.
            repository.saveSettings()
        }
        return right(Unit)
    }

}
