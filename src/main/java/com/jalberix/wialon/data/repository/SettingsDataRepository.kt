/*
 * Reads settings from sessionLocal and appSettingsLocal and writes changes back to them. Each save
 * method does nothing when the value is unchanged. Otherwise it stores the new value locally and
 * notifies SETTINGS_UPDATE, and for server-side user properties it also queues a key and string
 * value in pendingProperties. saveSettings then sends the whole queue in one batch call and
 * empties it. Block screen mode and the zoom button are stored only in appSettingsLocal and are
 * never queued.
 */
package com.jalberix.wialon.data.repository

import android.content.Context

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SettingsRepository

import java.util.LinkedHashMap

import javax.inject.Inject

/**
 * Settings are read from sessionLocal and appSettingsLocal. Changes to server-side user properties
 * are queued in pendingProperties and sent only by saveSettings.
 */
class SettingsDataRepository @Inject constructor(
        private val context: Context,
        private val sessionLocal: SessionLocal,
        private val appSettingsLocal: AppSettingsLocal,
        private val batchRemote: BatchRemote,
        private val eventObservable: EventObservable
) : SettingsRepository {

    /**
     * The map keeps insertion order. A second change to the same key overwrites the first, so only
     * the latest value is sent.
     */
    val pendingProperties: MutableMap<String, String> = LinkedHashMap()

    override fun getServerUrl(): String {
        return sessionLocal.getServerUrl()
    }

    override fun canChangeServer(): Boolean {
        return sessionLocal.canChangeServer()
    }

    /**
     * The Settings snapshot combines the current sid, the stored session and app values, and the
     * main API URL. The argument order has to match the Settings constructor.
     */
    override fun loadSettings(): Settings {
        return Settings(sessionLocal.getSid(), sessionLocal.getMapLayer(), sessionLocal.getMapType(),
                sessionLocal.isGroupUnits, sessionLocal.isUseUnitIcon, sessionLocal.isUseUnitName,
                sessionLocal.isUseGeofencesInsteadAddress,
                sessionLocal.isUseGeofences, appSettingsLocal.getShowZoomButton(), sessionLocal.isUseGoogleTraffic, sessionLocal.isExpirationAlertFull, sessionLocal.getRingtoneId(), appSettingsLocal.getBlockScreenMode(), UrlSource.getMainApiUrl())
    }

    /**
     * If updateUserProperties throws, clear is not reached, so the queued properties stay for the
     * next call.
     */
    override fun saveSettings() {
        if (!pendingProperties.isEmpty()) {
            batchRemote.updateUserProperties(sessionLocal.getUserId(), pendingProperties, sessionLocal.getSid())
            pendingProperties.clear()
        }
    }

    /**
     * The block screen mode is a device-local setting and is not added to pendingProperties.
     */
    override fun saveBlockScreenMode(mode: Int) {
        if (appSettingsLocal.getBlockScreenMode() != mode) {
            appSettingsLocal.setBlockScreenMode(mode)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * For example, changing the stored layer 1 to 2 queues "m_ml" as "2" and notifies once;
     * calling again with 2 does nothing.
     */
    override fun saveMapLayer(layer: Int) {
        if (sessionLocal.getMapLayer() != layer) {
            sessionLocal.setMapLayer(layer)
            pendingProperties.put("m_ml", layer.toString())
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun canCrudNotification(): Boolean {
        // A null access level counts as 0, which gives false. For example, 0x200001 has the masked
        // bit set and gives true, while 0x1FFFFF gives false.
        return ((sessionLocal.getResourceAccess() ?: 0L) and 0x200000L) == 0x200000L
    }

    override fun saveClustering(isClustering: Boolean) {
        if (sessionLocal.isGroupUnits != isClustering) {
            sessionLocal.setUseGroupUnits(isClustering)
            // Boolean properties are queued as "1" or "0" through toIntString.
            pendingProperties.put("m_gu", toIntString(isClustering))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseIcon(isUseIcon: Boolean) {
        if (sessionLocal.isUseUnitIcon != isUseIcon) {
            sessionLocal.setUseUnitIcon(isUseIcon)
            pendingProperties.put("m_ui", toIntString(isUseIcon))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseName(isUseUnitName: Boolean) {
        if (sessionLocal.isUseUnitName != isUseUnitName) {
            sessionLocal.setUseUnitName(isUseUnitName)
            pendingProperties.put("m_un", toIntString(isUseUnitName))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeofences(isUseGeofences: Boolean) {
        if (sessionLocal.isUseGeofences != isUseGeofences) {
            sessionLocal.isUseGeofences = isUseGeofences
            pendingProperties.put("m_ge", toIntString(isUseGeofences))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeofencesInsteadLayer(isUseGeofencesInsteadLayer: Boolean) {
        if (sessionLocal.isUseGeofencesInsteadAddress != isUseGeofencesInsteadLayer) {
            sessionLocal.isUseGeofencesInsteadAddress = isUseGeofencesInsteadLayer
            pendingProperties.put("m_gia", toIntString(isUseGeofencesInsteadLayer))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseGoogleTraffic(useGoogleTraffic: Boolean) {
        if (sessionLocal.isUseGoogleTraffic != useGoogleTraffic) {
            sessionLocal.isUseGoogleTraffic = useGoogleTraffic
            pendingProperties.put("m_mt", toIntString(useGoogleTraffic))
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * The zoom button flag lives only in appSettingsLocal, so it is never sent to the server.
     */
    override fun saveShowZoomButton(showZoomButton: Boolean) {
        if (appSettingsLocal.getShowZoomButton() != showZoomButton) {
            appSettingsLocal.setShowZoomButton(showZoomButton)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveRingtoneId(ringtoneId: Int) {
        if (sessionLocal.getRingtoneId() != ringtoneId) {
            sessionLocal.setRingtoneId(ringtoneId)
            // The ringtone id is queued as its decimal string.
            pendingProperties.put("m_rt", ringtoneId.toString())
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    private fun toIntString(value: Boolean) = if (value) "1" else "0"

}
