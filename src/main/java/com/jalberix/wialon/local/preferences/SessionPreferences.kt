/*
 * Keeps the logged-in user's identity, server values and display settings in a private
 * SharedPreferences file, with lists and maps stored as JSON strings through Gson. After login,
 * set() writes the user fields in one editor and then copies each server property that is present
 * into its own setting. Nullable longs use contains() and key removal so an absent value reads
 * back as null, and nullable strings read as null when missing. The zoom button getter and setter
 * pass through to an AppPreferences instance opened on the same context.
 */
package com.jalberix.wialon.local.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.item.MobileAppData

/**
 * The session and user settings; clear() on logout empties them. The zoom button setting is kept
 * in AppPreferences, the one store the settings screen writes.
 */
class SessionPreferences(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Only isShowZoomButton and setShowZoomButton use it, so clear() on this file leaves that
     * value as it was.
     */
    private val appPreferences = AppPreferences(context)
    /**
     * One Gson instance serves every JSON getter and setter here.
     */
    private val gson = Gson()

    /**
     * Drops every key in this file at once; afterwards the getters that read this file return
     * their defaults, e.g. getMapLayer gives 11 and isUseUnitIcon gives true.
     */
    fun clear() = prefs.edit().clear().apply()

    /**
     * Stores the user of a new session and the settings from the user's properties.
     */
    fun set(session: SessionData) {
        val property = session.user.property
        // The user fields go into a single editor so they apply together; a null baseUrl is stored
        // as "" and a null timeZone as 0, matching the getters' defaults, while a null email or
        // address format removes its key so those getters read null.
        prefs.edit()
            .putLong(USER_ID, session.user.id)
            .putString(USER_NAME, session.user.name)
            .putInt(MEASURE_USER, session.user.measureUser)
            .putBoolean(LOCATOR_AVAILABLE, session.user.isLocatorAvailable)
            .putString(ACCOUNT_URL, session.baseUrl ?: "")
            .putString(USER_EMAIL, property.email)
            .putInt(TIME_ZONE, property.timeZone ?: 0)
            .putString(ADDRESS_FORMAT, property.addressFormat)
            .apply()
        // Each present property becomes a boolean by comparison with 1, so 1 gives true and 0 or 2
        // give false; a null property skips its setter and the earlier stored value stays.
        // monitoringMode feeds the hosting flag that isHostingMonitoringMode reads.
        property.monitoringMode?.let { setMonitoringMode(it == 1) }
        property.unitIcons?.let { setUseUnitIcon(it == 1) }
        property.unitNames?.let { setUseUnitName(it == 1) }
        property.geofenceInsteadAddress?.let { setUseGeofencesInsteadAddress(it == 1) }
        property.groupUnits?.let { setGroupUnits(it == 1) }
        property.geofences?.let { setUseGeofences(it == 1) }
        property.googleTraffic?.let { setUseGoogleTraffic(it == 1) }
        // These two are stored as they come, without the comparison with 1.
        property.showDirection?.let { setShowDirection(it) }
        property.mapLayer?.let { setMapLayer(it) }
    }

    fun getSessionId(): String = prefs.getString(SESSION_ID, "") ?: ""
    fun setSessionId(value: String) = putString(SESSION_ID, value)

    fun getLastUpdatedSessionId(): String = prefs.getString(LAST_UPDATED_SESSION_ID, "") ?: ""
    fun setLastUpdatedSessionId(value: String) = putString(LAST_UPDATED_SESSION_ID, value)

    fun getResourceId(): Long = prefs.getLong(RESOURCE_ID, 0)
    fun setResourceId(value: Long) = prefs.edit().putLong(RESOURCE_ID, value).apply()

    fun getUserAccessLevel(): Long = prefs.getLong(USER_ACCESS_LEVEL, 0)
    fun setUserAccessLevel(value: Long) = prefs.edit().putLong(USER_ACCESS_LEVEL, value).apply()

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson rebuilds MobileAppData
     * elements rather than plain maps; a missing key gives null.
     */
    fun getMobileAppData(): List<MobileAppData>? =
        fromJson(MOBILE_APPS, object : TypeToken<List<MobileAppData>>() {})
    /**
     * A null list removes the key, so the getter reads null again.
     */
    fun setMobileAppData(value: List<MobileAppData>?) = putString(MOBILE_APPS, value?.let { gson.toJson(it) })

    fun getMapZonesOld(): String? = prefs.getString(MAP_ZONES_OLD, null)
    fun setMapZonesOld(value: String?) = putString(MAP_ZONES_OLD, value)

    fun getMapZones(): String? = prefs.getString(MAP_ZONES, null)
    fun setMapZones(value: String?) = putString(MAP_ZONES, value)

    fun getZnsn(): String? = prefs.getString(ZNSN, null)
    fun setZnsn(value: String?) = putString(ZNSN, value)

    fun getZlg(): String? = prefs.getString(ZLG, null)
    fun setZlg(value: String?) = putString(ZLG, value)

    /**
     * Absent reads as null and storing null removes the key, so null and 0 stay distinct.
     */
    fun getResourceAccess(): Long? = getLongOrNull(RESOURCE_ACCESS)
    fun setResourceAccess(value: Long?) = putLongOrNull(RESOURCE_ACCESS, value)

    fun getDstFrom(): Long? = getLongOrNull(DST_FROM)
    /**
     * The DST setters take a non-null value, so they cannot remove these keys; clear() does.
     */
    fun setDstFrom(value: Long) = putLongOrNull(DST_FROM, value)

    fun getDstTo(): Long? = getLongOrNull(DST_TO)
    fun setDstTo(value: Long) = putLongOrNull(DST_TO, value)

    fun isParametersAvailable(): Boolean = prefs.getBoolean(PARAMETERS_AVAILABLE, true)

    /**
     * Computed, not stored: the display density rounded to the nearest whole number, e.g. 2.625
     * gives 3 and 1.5 gives 2.
     */
    fun getDeviceDensity(): Int = Math.round(context.resources.displayMetrics.density)

    fun getAccountUrl(): String = prefs.getString(ACCOUNT_URL, "") ?: ""

    fun isUseUnitIcon(): Boolean = prefs.getBoolean(USE_UNIT_ICON, true)
    fun setUseUnitIcon(value: Boolean) = putBoolean(USE_UNIT_ICON, value)

    fun isUseUnitName(): Boolean = prefs.getBoolean(USE_UNIT_NAME, true)
    fun setUseUnitName(value: Boolean) = putBoolean(USE_UNIT_NAME, value)

    fun isUseGeofences(): Boolean = prefs.getBoolean(USE_GEOFENCES, false)
    fun setUseGeofences(value: Boolean) = putBoolean(USE_GEOFENCES, value)

    fun isUseGeofencesInsteadAddress(): Boolean = prefs.getBoolean(USE_GEOFENCES_INSTEAD_ADDRESS, false)
    fun setUseGeofencesInsteadAddress(value: Boolean) = putBoolean(USE_GEOFENCES_INSTEAD_ADDRESS, value)

    fun isUseGoogleTraffic(): Boolean = prefs.getBoolean(USE_GOOGLE_TRAFFIC, false)
    fun setUseGoogleTraffic(value: Boolean) = putBoolean(USE_GOOGLE_TRAFFIC, value)

    fun isGroupUnits(): Boolean = prefs.getBoolean(GROUP_UNITS, false)
    fun setGroupUnits(value: Boolean) = putBoolean(GROUP_UNITS, value)

    /**
     * Read from AppPreferences, so this value outlives clear() on the session file.
     */
    fun isShowZoomButton(): Boolean = appPreferences.getShowZoomButton()
    fun setShowZoomButton(value: Boolean) = appPreferences.setShowZoomButton(value)

    fun isShowDirection(): Boolean = prefs.getBoolean(SHOW_DIRECTION, false)
    fun setShowDirection(value: Boolean) = putBoolean(SHOW_DIRECTION, value)

    fun isExpirationAlertFull(): Boolean = prefs.getBoolean(EXPIRATION_ALERT_FULL, false)
    fun setExpirationAlertFull(value: Boolean) = putBoolean(EXPIRATION_ALERT_FULL, value)

    fun getHostingMonitoringUnitIds(): List<Long>? =
        fromJson(HOSTING_MONITORING_UNIT_IDS, object : TypeToken<List<Long>>() {})
    /**
     * A null list removes the key; a list such as [3, 8] is stored as the string "[3,8]".
     */
    fun setHostingMonitoringUnitIds(value: List<Long>?) =
        putString(HOSTING_MONITORING_UNIT_IDS, value?.let { gson.toJson(it) })

    /**
     * Gson writes Long map keys as JSON object keys and parses them back as Long through the
     * TypeToken, e.g. {1=[5, 6]} is stored as {"1":[5,6]}.
     */
    fun getHostingMonitoringGroupIds(): Map<Long, List<Long>>? =
        fromJson(HOSTING_MONITORING_GROUP_IDS, object : TypeToken<Map<Long, List<Long>>>() {})
    fun setHostingMonitoringGroupIds(value: Map<Long, List<Long>>?) =
        putString(HOSTING_MONITORING_GROUP_IDS, value?.let { gson.toJson(it) })

    /**
     * Reads 11 when no layer has been stored.
     */
    fun getMapLayer(): Int = prefs.getInt(MAP_LAYER, 11)
    fun setMapLayer(value: Int) = prefs.edit().putInt(MAP_LAYER, value).apply()

    fun getMapType(): Int = prefs.getInt(MAP_TYPE, 0)

    fun getRingtoneId(): Int = prefs.getInt(RINGTONE_ID, 0)
    fun setRingtoneId(value: Int) = prefs.edit().putInt(RINGTONE_ID, value).apply()

    fun getLastUserRefreshTime(): Long = prefs.getLong(LAST_USER_REFRESH_TIME, 0)
    fun setLastUserRefreshTime(value: Long) = prefs.edit().putLong(LAST_USER_REFRESH_TIME, value).apply()

    fun getCurrentUnitId(): Long? = getLongOrNull(CURRENT_UNIT_ID)
    fun setCurrentUnitId(value: Long?) = putLongOrNull(CURRENT_UNIT_ID, value)

    fun getResourceMeasure(): Int = prefs.getInt(RESOURCE_MEASURE, 0)
    fun setResourceMeasure(value: Int) = prefs.edit().putInt(RESOURCE_MEASURE, value).apply()

    fun getMeasureUser(): Int = prefs.getInt(MEASURE_USER, 0)

    fun getDateFormat(): String = prefs.getString(DATE_FORMAT, DEFAULT_DATE_FORMAT) ?: DEFAULT_DATE_FORMAT
    fun setDateFormat(value: String) = putString(DATE_FORMAT, value)

    fun getFirstDayOfWeek(): Int = prefs.getInt(FIRST_DAY_OF_WEEK, 1)
    fun setFirstDayOfWeek(value: Int) = prefs.edit().putInt(FIRST_DAY_OF_WEEK, value).apply()

    fun getUserId(): Long = prefs.getLong(USER_ID, 0)

    fun getUserName(): String = prefs.getString(USER_NAME, "") ?: ""

    fun getUserEmail(): String? = prefs.getString(USER_EMAIL, null)

    fun isHostingMonitoringMode(): Boolean = prefs.getBoolean(HOSTING_MONITORING_MODE, false)
    /**
     * Stores under the hosting key; set() passes monitoringMode == 1.
     */
    fun setMonitoringMode(isHosting: Boolean) = putBoolean(HOSTING_MONITORING_MODE, isHosting)

    fun isUnitsMonitoringMode(): Boolean = prefs.getBoolean(UNITS_MONITORING_MODE, true)
    fun setIsUnitsMonitoringMode(value: Boolean) = putBoolean(UNITS_MONITORING_MODE, value)

    /**
     * The user's "tz" property as the server sends it (offset seconds in the low 16 bits).
     */
    fun getTimeZone(): Int = prefs.getInt(TIME_ZONE, 0)

    /**
     * Returns the stored value unchanged, the same number getTimeZone gives.
     */
    fun getTimeZoneInServerFormat(): Int = getTimeZone()

    fun getToken(): String = prefs.getString(TOKEN, "") ?: ""
    fun setToken(value: String) = putString(TOKEN, value)

    fun getServerTime(): Long = prefs.getLong(SERVER_TIME, 0)
    fun setServerTime(value: Long) = prefs.edit().putLong(SERVER_TIME, value).apply()

    fun isLocatorAvailable(): Boolean = prefs.getBoolean(LOCATOR_AVAILABLE, false)

    /**
     * The "us_addr_fmt" property is "flags_cityRadius_distFromUnit", e.g. "1255211008_10_5".
     */
    fun getAddressFormatFlags(): Int? = addressFormat(0)?.toLongOrNull()?.toInt()

    /**
     * The second part as a double, 10.0 for the example above; a string with fewer parts gives
     * null.
     */
    fun getAddressFormatCityRadius(): Double? = addressFormat(1)?.toDoubleOrNull()

    /**
     * The third part, 5.0 for the example above.
     */
    fun getAddressFormatDistFromUnit(): Double? = addressFormat(2)?.toDoubleOrNull()

    fun getExpirationData(): String? = prefs.getString(EXPIRATION_DATA, null)
    fun setExpirationData(value: String?) = putString(EXPIRATION_DATA, value)

    /**
     * Splits the stored string on underscores and takes one part by position; a missing string
     * gives null, and getOrNull turns an index past the end into null.
     */
    private fun addressFormat(index: Int): String? =
        prefs.getString(ADDRESS_FORMAT, null)?.split("_")?.getOrNull(index)

    /**
     * A null value removes the key, so the matching nullable getter reads its null default again.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * contains() comes first because getLong needs a default; this keeps a stored 0 apart from a
     * missing value.
     */
    private fun getLongOrNull(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0) else null

    /**
     * Null removes the key instead of writing a marker value, so getLongOrNull reads it back as
     * null.
     */
    private fun putLongOrNull(key: String, value: Long?) =
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putLong(key, value).apply()

    /**
     * A missing key gives null without calling Gson; a stored string that is not valid JSON for
     * the type makes fromJson throw.
     */
    private fun <T> fromJson(key: String, type: TypeToken<T>): T? =
        prefs.getString(key, null)?.let { gson.fromJson<T>(it, type.type) }

    private companion object {
        const val SESSION_PREFERENCES = "session_preferences"
        const val SESSION_ID = "session_id"
        const val LAST_UPDATED_SESSION_ID = "last_updated_session_id"
        const val RESOURCE_ID = "resource_id"
        const val USER_ACCESS_LEVEL = "user_access_level"
        const val MOBILE_APPS = "mobile_apps"
        const val MAP_ZONES_OLD = "map_zones_old"
        const val MAP_ZONES = "map_zones"
        const val ZNSN = "znsn"
        const val ZLG = "zlg"
        const val RESOURCE_ACCESS = "resource_access"
        const val DST_FROM = "dst_from"
        const val DST_TO = "dst_to"
        const val PARAMETERS_AVAILABLE = "parameters_available"
        const val ACCOUNT_URL = "account_url"
        const val USE_UNIT_ICON = "use_unit_icon"
        const val USE_UNIT_NAME = "use_unit_name"
        const val USE_GEOFENCES = "use_geofences"
        const val USE_GEOFENCES_INSTEAD_ADDRESS = "use_geofences_instead_address"
        const val USE_GOOGLE_TRAFFIC = "use_google_traffic"
        const val GROUP_UNITS = "group_units"
        const val SHOW_DIRECTION = "show_direction"
        const val EXPIRATION_ALERT_FULL = "expiration_alert_full"
        const val HOSTING_MONITORING_UNIT_IDS = "hosting_monitoring_unit_ids"
        const val HOSTING_MONITORING_GROUP_IDS = "hosting_monitoring_group_ids"
        const val MAP_LAYER = "map_layer"
        const val MAP_TYPE = "map_type"
        const val RINGTONE_ID = "ringtone_id"
        const val LAST_USER_REFRESH_TIME = "last_user_refresh_time"
        const val CURRENT_UNIT_ID = "current_unit_id"
        const val RESOURCE_MEASURE = "resource_measure"
        const val MEASURE_USER = "measure_user"
        const val DATE_FORMAT = "date_format"
        /**
         * Not a key: the pattern getDateFormat returns when no format is stored.
         */
        const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        const val FIRST_DAY_OF_WEEK = "first_day_of_week"
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val USER_EMAIL = "user_email"
        const val HOSTING_MONITORING_MODE = "hosting_monitoring_mode"
        const val UNITS_MONITORING_MODE = "units_monitoring_mode"
        const val TIME_ZONE = "time_zone"
        const val TOKEN = "token"
        const val SERVER_TIME = "server_time"
        const val LOCATOR_AVAILABLE = "locator_available"
        const val ADDRESS_FORMAT = "address_format"
        const val EXPIRATION_DATA = "expiration_data"
    }
}
