/*
 * Keeps session state by pairing a local store (SessionLocal) with server calls (SessionRemote),
 * and also uses app settings, the report store and the address cache; most calls run inside
 * BaseRepository's withTry. Login sends the app id and token to the server, stores the returned
 * base URL and ajax version in UrlSource, and then starts the local session. Logout captures the
 * sid, clears local session, report and address data, and only then tells the server. The
 * monitoring id getters first apply any pending id update, in hosting mode only, and clear it so
 * that it is applied once.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class SessionDataRepository @Inject constructor(
    private val sessionLocal: SessionLocal,
    private val sessionRemote: SessionRemote,
    private val appSettingsLocal: AppSettingsLocal,
    private val gisLocal: GisLocal,
    private val reportsLocal: ReportsLocal
) : BaseRepository(), SessionRepository {

    override fun getSid(): String = withTry {
        sessionLocal.sid
    }

    override fun getUserId(): Long = sessionLocal.userId

    override fun isUnitsMonitoringMode(): Boolean = sessionLocal.isUnitsMonitoringMode()

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        sessionLocal.setIsUnitsMonitoringMode(isUnits)
    }

    override fun getUnitInfoTab() = appSettingsLocal.getUnitInfoTab()


    override fun setUnitInfoTab(tab: Pair<Int, Int>) {
        appSettingsLocal.setUnitInfoTab(tab)
    }

    /**
     * Returns false when no properties are stored, and true only if one stored entry matches all
     * three of app id, device and name.
     */
    override fun isSameMobileAppProperties(currentAppName: String, currentAppId: String, currentDevice: String): Boolean =
        sessionLocal.mobileAppProperties?.any {
            it.appId == currentAppId && it.device == currentDevice && it.name == currentAppName
        } ?: false

    /**
     * Each stored registration id is compared with the FCM token held in app settings, and a null
     * property list gives false.
     */
    override fun isSameFcmTokens(): Boolean =
        sessionLocal.mobileAppProperties?.any {
            it.registrationId == appSettingsLocal.getFcmToken()
        } ?: false

    override fun setMonitoringMode(isHosting: Boolean) = withTry {
        sessionLocal.setMonitoringMode(isHosting)
    }

    override fun isHostingMonitoringMode(): Boolean = withTry {
        sessionLocal.isHostingMonitoringMode
    }

    override fun getMeasureSystem(): Int = withTry {
        sessionLocal.measureUser
    }

    override fun getGroupsIds(isHosting: Boolean): List<Long> = withTry {
        // pending monitoring changes are applied before the ids are read
        val updatedMonitoringIds = sessionLocal.updatedMonitoringGroupIds
        // Pending group ids are applied and cleared only in hosting mode, so outside hosting mode
        // the stored ids are read unchanged and the pending update waits.
        if (isHosting && updatedMonitoringIds != null) {
            updateMonitoringIds(updatedMonitoringIds, isHosting)
            sessionLocal.clearUpdatedMonitoringGroupIds()
        }
        sessionLocal.getGroupsIds(isHosting)
    }

    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> = withTry {
        // The units tab takes the pending unit ids, and any other tab takes the same pending group
        // ids that getGroupsIds uses, so whichever of the two calls runs first in hosting mode
        // applies and clears them.
        if (isUnitsTab) {
            val updatedMonitoringIds = sessionLocal.updatedMonitoringUnitIds
            if (isHosting && updatedMonitoringIds != null) {
                updateMonitoringIds(updatedMonitoringIds, isHosting)
                sessionLocal.clearUpdatedMonitoringUnitIds()
            }
        } else {
            val updatedMonitoringIds = sessionLocal.updatedMonitoringGroupIds
            if (isHosting && updatedMonitoringIds != null) {
                updateMonitoringIds(updatedMonitoringIds, isHosting)
                sessionLocal.clearUpdatedMonitoringGroupIds()
            }
        }
        sessionLocal.getMonitoringUnitIds(isHosting, isUnitsTab)
    }

    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) = withTry {
        sessionLocal.updateMonitoringIds(units, isHosting)
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>?, isHosting: Boolean) = withTry {
        sessionLocal.updateMonitoringIds(groups, isHosting)
    }

    override fun setToken(token: String) = withTry {
        sessionLocal.token = token
    }

    override fun getToken(): String = withTry {
        sessionLocal.token
    }

    override fun getResourceMeasureSystem(): Int =
        sessionLocal.resourceMeasure

    override fun setServerTime(serverTime: Long) = withTry {
        sessionLocal.serverTime = serverTime
    }

    override fun getServerTime(): Long = withTry {
        sessionLocal.serverTime
    }

    override fun getServerTimeWithZone(): ServerTime = withTry {
        // The stored time and zone are copied into the domain ServerTime type.
        val serverTime = sessionLocal.serverTimeWithZone
        ServerTime(serverTime.time, serverTime.timeZone)
    }


    override fun login(token: String) = withTry {
        val sessionData = sessionRemote.loginToken(appSettingsLocal.getAppId(), token)
        // The base URL is replaced only when the server returns a non-empty one, so the earlier
        // mainApiUrl is kept otherwise, while ajaxVersion is always overwritten, and both are set
        // before the local session starts.
        if (!sessionData.baseUrl.isNullOrEmpty())
            UrlSource.mainApiUrl = sessionData.baseUrl.orEmpty()
        UrlSource.ajaxVersion = sessionData.ajaxVersion
        sessionLocal.initSession(sessionData)
    }

    override fun isLocatorAvailable(): Boolean = sessionLocal.isLocatorAvailable

    override fun checkSession(sid: String) = withTry {
        sessionRemote.checkSession(sid)
    }

    override fun logout() = withTry {
        // The sid is read before local logout runs so that the server call at the end receives the
        // sid of the session being closed.
        val sid = sessionLocal.sid
        sessionLocal.logout()
        reportsLocal.clear()
        gisLocal.cleanAddressesCache()
        sessionRemote.logout(sid)
    }

    override fun getUser(): AppUser =
        withTry {
            AppUser(
                name = sessionLocal.userName,
                email = sessionLocal.userEmail,
                settings = Settings(
                    sid = sessionLocal.sid,
                    mapproviders = sessionLocal.mapLayer,
                    maptype = sessionLocal.mapType,
                    groupIsSquare = sessionLocal.isGroupUnits(),
                    useUnitImages = sessionLocal.isUseUnitIcon,
                    useUnitNames = sessionLocal.isUseUnitName,
                    useGeofenceNames = sessionLocal.isUseGeofencesInsteadAddress,
                    useZones = sessionLocal.isUseGeofences,
                    useZoomControl = appSettingsLocal.getShowZoomButton(),
                    useGoogleTraffic = sessionLocal.isUseGoogleTraffic,
                    banStats = sessionLocal.isExpirationAlertFull,
                    ringtone = sessionLocal.ringtoneId,
                    zoomMode = appSettingsLocal.getBlockScreenMode(),
                    mainApiUrl= UrlSource.mainApiUrl,
                ),
                userId = sessionLocal.userId
            )
        }

    override fun createLocatorToken(time: Long, unitsIds: LongArray): String = withTry {
        // With the token "abc", the result is locatorUrl followed by "/locator/index.html?t=abc".
        val token = sessionRemote.createLocatorToken(time, unitsIds, sessionLocal.sid)
        UrlSource.locatorUrl + "/locator/index.html?t=$token"
    }

}
