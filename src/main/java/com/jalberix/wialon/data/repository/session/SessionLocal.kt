package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.reports.TemplateData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.wialon.ItemType

import java.util.HashMap

/**
 * Locally stored session state: ids, user and map settings, monitoring lists and registered mobile
 * apps.
 */
interface SessionLocal {

    var serverTime: Long

    var firstWeekDay: Int

    val measureUser: Int

    val userId: Long

    val sid: String

    val isHostingMonitoringMode: Boolean

    val zonesFlag: Int

    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>

    fun getGroupsIds(isHosting: Boolean): List<Long>

    fun isGroupUnits(): Boolean

    val serverUrl: String

    val timeZone: Int
    val timeZoneInServerFormat: Int

    var resourceAccess: Long?

    var currentUnitId: Long?

    var token: String

    var ringtoneId: Int

    /**
     * The repository reads sid before calling this, so an implementation may reset it here.
     */
    fun logout()

    fun updateUserFields(user: UserData)

    fun initSession(session: SessionData)

    fun addMobileApp(mobileAppData: MobileAppData)

    fun removeMobileApp(mobileAppData: MobileAppData)

    fun getMobileApp(fcmToken: String): MobileAppData?

    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)

    fun updateMonitoringIds(groups: Map<Long, List<Long>>?, isHosting: Boolean)

    val addressFormatFlags: Int?

    val addressFormatCityRadius: Double?

    val addressFormatDistFromUnit: Double?

    var dateTimeFormat: String

    val resourceId: Long

    var lastUserRefreshTime: Long

    val userAccessLevel: Long

    val userName: String

    val userEmail: String

    var mapLayer: Int

    val mapType: Int

    var isUseUnitIcon: Boolean

    var isUseUnitName: Boolean

    var isUseGeofencesInsteadAddress: Boolean

    var isUseGeofences: Boolean

    var isShowZoomButton: Boolean

    var isSidChanged: Boolean

    var isShowDirection: Boolean

    var isUseGoogleTraffic: Boolean

    var isExpirationAlertFull: Boolean

    fun getResources(): List<String>?

    fun setResources(resources: List<String>)

    fun getReportTemplates(): List<TemplateData>?

    fun setReportTemplates(templates: List<TemplateData>)

    fun setMonitoringMode(isHosting: Boolean)

    fun canChangeServer(): Boolean

    fun setUseGroupUnits(value: Boolean)

    fun setIsUnitsMonitoringMode(isUnits: Boolean)

    fun isUnitsMonitoringMode(): Boolean

    val allSessionIds: Map<ItemType, Set<Long>>

    val isParametersAvailable: Boolean

    val isLocatorAvailable: Boolean

    val deviceDensity: Int

    val serverUrlHash: Int

    /**
     * Pending monitoring changes; null means none are waiting. The repository applies them only in
     * hosting mode and then clears them.
     */
    val updatedMonitoringGroupIds: Map<Long, List<Long>>?

    val updatedMonitoringUnitIds: List<Long>?

    val mobileAppProperties: List<MobileAppData>?

    fun clearUpdatedMonitoringGroupIds()

    fun clearUpdatedMonitoringUnitIds()

    fun getlang(): String

    /**
     * Read by the repository and converted to the domain ServerTime.
     */
    val serverTimeWithZone: ServerTime

    val mapZones: HashMap<Long, List<Long>>

    fun setDst(dstFrom: Long, dstTo: Long)

    var resourceMeasure: Int

}
