/*
 * Implements SessionLocal by keeping session state mostly in SessionPreferences, monitoring id
 * lists in MonitoringDao, and two in-memory caches (report templates and resource names) that live
 * until logout. initSession runs after login: it copies the session fields into preferences, turns
 * the five hosting and mobile id collections into monitoring entities, and trims stored
 * notifications. Later calls read those preferences back, and some rebuild derived values from
 * them. getMapZones parses two stored JSON strings into map-to-zone lists, and
 * getServerTimeWithZone builds a SimpleTimeZone from a packed timezone integer plus a stored DST
 * window. logout wipes the preferences, the monitoring and item tables, and both caches.
 */
package com.jalberix.wialon.local.session

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.reports.TemplateData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.preferences.SessionPreferences
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.SimpleTimeZone

class SessionStorage(
    private val prefs: SessionPreferences,
    private val itemDao: ItemDao,
    private val notificationMessageDao: NotificationMessageDao,
    private val monitoringDao: MonitoringDao
) : SessionLocal {

    /**
     * Report templates cached only in memory; null means none have been set since construction or
     * the last logout.
     */
    private var templates: List<TemplateData>? = null
    /**
     * Resource names cached only in memory, with the same null and logout rules as templates.
     */
    private var resources: List<String>? = null

    override fun getServerUrl(): String {
        return prefs.getAccountUrl()
    }

    /**
     * Clears preferences first, then the monitoring table and each item table, then resets both
     * caches so getReportTemplates and getResources return null until set again. Notification rows
     * are left in place.
     */
    override fun logout() {
        prefs.clear()
        monitoringDao.clear()
        itemDao.clearUnits()
        itemDao.clearGroups()
        itemDao.clearPositions()
        itemDao.clearCommands()
        itemDao.clearSensors()
        itemDao.clearStates()
        templates = null
        resources = null
    }

    /**
     * prefs.set stores the session as a whole, and the following setters also write individual
     * fields from it. Hosting lists are tagged true and mobile lists false. Unit id lists and
     * group id maps go through the same conversion, and all entities reach the DAO in one call.
     */
    override fun initSession(session: SessionData) {
        prefs.set(session)
        prefs.setSessionId(session.sessionId)
        prefs.setResourceId(session.user.resourceId)
        prefs.setUserAccessLevel(session.user.userAccessLevel)
        prefs.setMobileAppData(session.user.mobileApps)
        prefs.setMapZonesOld(session.user.property.mapZonesOld)
        prefs.setMapZones(session.user.property.mapZones)
        prefs.setZnsn(session.user.property.znsn)
        prefs.setZlg(session.user.property.zlg)
        val entities = mutableListOf<MonitoringEntity>()
        entities.addAll(convertToMonitoringEntities(session.user.property.hostingMonitoringUnitIds, true))
        entities.addAll(convertToMonitoringEntities(session.user.property.hostingMonitoringUnitsCreatedIds, true))
        entities.addAll(convertToMonitoringEntities(session.user.property.mobileMonitoringUnitIds, false))
        entities.addAll(convertToMonitoringEntities(session.user.property.hostingMonitoringGroupIds, true))
        entities.addAll(convertToMonitoringEntities(session.user.property.mobileMonitoringGroupIds, false))

        monitoringDao.initSession(entities)

        // Keeps at most MAX_MESSAGES notification rows for this user and the server hash the
        // notifications are stored under.
        notificationMessageDao.limitNotificationsRows(
            session.user.id,
            getServerUrlHash(),
            MAX_MESSAGES)
    }

    override fun isParametersAvailable(): Boolean {
        return prefs.isParametersAvailable()
    }

    override fun getDeviceDensity(): Int {
        return prefs.getDeviceDensity()
    }

    override fun getResourceId(): Long {
        return prefs.getResourceId()
    }

    /**
     * Missing preferences fall back to "[]" for the old list format and "{}" for the new object
     * format. Parsing runs only when the old value is a JSON array and the new one is a JSON
     * object; otherwise the result is an empty map.
     */
    override fun getMapZones(): HashMap<Long, List<Long>> {

        val parserOld = JsonParser()
        val elOld = parserOld.parse(prefs.getMapZonesOld() ?: "[]")
        val parser = JsonParser()
        val el = parser.parse(prefs.getMapZones() ?: "{}")

        val mapZones = HashMap<Long, List<Long>>()

        if (elOld.isJsonArray && el.isJsonObject) {
            //parse znsvlist
            parseZnsvlist(mapZones, el.asJsonObject)
            // The old list is the fallback only when the new object has no entries at all. If it
            // has keys but no "e", the result stays empty and the old list is ignored. Example:
            // mapZones {"e":{"12_5":1,"12_7":1}} yields {12:[5,7]}.
            if (mapZones.isEmpty() && el.asJsonObject.entrySet().size == 0) {
                //parse zlst = []
                parseZlst(mapZones, elOld.asJsonArray)
            }
        }

        return mapZones
    }

    /**
     * A missing znsn or zlg counts as "0". zlg adds bit 0x02 for any value other than "0", so znsn
     * "1" with zlg "1" gives 1 or 2 = 3. toInt throws NumberFormatException on non-numeric znsn
     * text.
     */
    override fun getZonesFlag(): Int {
        return (prefs.getZnsn() ?: "0").toInt() or if ((prefs.getZlg() ?: "0") == "0") 0x00 else 0x02
    }

    /**
     * Only primitive entries whose string contains an underscore are parsed; numbers without one
     * and nested arrays or objects are skipped.
     */
    private fun parseZlst(mapZones: MutableMap<Long, List<Long>>, jsonArray: JsonArray) {
        for (i in 0 until jsonArray.size()) {
            if (jsonArray[i].isJsonPrimitive)
                if (jsonArray[i].asString.contains("_"))
                    parseGeofenceValue(jsonArray[i].asString, mapZones)
        }
    }

    /**
     * Only the keys of the "e" object carry map and zone ids; their values are never read.
     */
    private fun parseZnsvlist(mapZones: MutableMap<Long, List<Long>>, jo: JsonObject) {
        if (jo.has("e")) jo.getAsJsonObject("e").entrySet().forEach { parseGeofenceValue(it.key, mapZones) }

    }

    /**
     * Splits on underscores and drops trailing empty parts. Part 0 is the map id and part 1 the
     * zone id, and any further parts are ignored. "12_5" adds zone 5 under map 12, and a repeated
     * key appends the zone again.
     */
    private fun parseGeofenceValue(value: String, mapZones: MutableMap<Long, List<Long>>) {
        val geofenceValue = value.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val mapId = geofenceValue[0].toLong()
        val zoneId = geofenceValue[1].toLong()
        // The cast works because every list put into this map is the ArrayList created in the else
        // branch below.
        if (mapZones.containsKey(mapId)) {
            (mapZones[mapId]!! as MutableList<Long>).add(zoneId)
        } else mapZones[mapId] = object : ArrayList<Long>() {
            // mutable list seeded with the first zone of this map
            init {
                add(zoneId)
            }
        }
    }

    override fun setResourceAccess(userAccessLevel: Long?) {
        prefs.setResourceAccess(userAccessLevel)
    }

    override fun getResourceAccess(): Long? {
        return prefs.getResourceAccess()
    }

    /**
     * Both bounds are read back as epoch seconds by getTimezoneOffset, which multiplies them by
     * 1000.
     */
    override fun setDst(dstFrom: Long, dstTo: Long) {
        prefs.setDstFrom(dstFrom)
        prefs.setDstTo(dstTo)
    }

    /**
     * Applies only the properties present in the update, so a null property leaves the stored
     * value unchanged. Integer flags become true only when equal to 1. Newly created hosting units
     * are inserted into the monitoring table. Hosting unit and group ids are kept in preferences
     * for getUpdatedMonitoringUnitIds and getUpdatedMonitoringGroupIds.
     */
    override fun updateUserFields(user: UserData) {
        user.property.apply {
            hostingMonitoringUnitsCreatedIds?.let {
                monitoringDao.insert(convertToMonitoringEntities(it, true))
            }
            unitIcons?.let {
                prefs.setUseUnitIcon(it == 1)
            }
            unitNames?.let {
                prefs.setUseUnitName(it == 1)
            }
            hostingMonitoringUnitIds?.let {
                prefs.setHostingMonitoringUnitIds(it)
            }
            hostingMonitoringGroupIds?.let {
                prefs.setHostingMonitoringGroupIds(it)
            }
            geofenceInsteadAddress?.let {
                prefs.setUseGeofencesInsteadAddress(it == 1)
            }
            groupUnits?.let {
                prefs.setGroupUnits(it == 1)
            }
            geofences?.let {
                prefs.setUseGeofences(it == 1)
            }
            googleTraffic?.let {
                prefs.setUseGoogleTraffic(it == 1)
            }
            showDirection?.let {
                prefs.setShowDirection(it)
            }
            zlg?.let {
                prefs.setZlg(it)
            }
            znsn?.let {
                prefs.setZnsn(it)
            }
            mapZones?.let {
                prefs.setMapZones(it)
            }
            mapLayer?.let {
                // Accepted layers are 1 to 4, 11, 12 and -1; any other value, for example 7, is
                // stored as 11.
                if (it in 1..4 || it in 11..12 || it == -1) {
                    prefs.setMapLayer(it)
                } else {
                    prefs.setMapLayer(11)
                }
            }

        }
    }

    override fun getMobileAppProperties(): List<MobileAppData>? {
        return prefs.getMobileAppData()
    }

    /**
     * If no app list is stored, list is null, the app is not added, and null is written back.
     */
    override fun addMobileApp(mobileAppData: MobileAppData) {
        val list =
            prefs.getMobileAppData()?.toMutableList()
        list?.add(mobileAppData)
        prefs.setMobileAppData(list)
    }

    /**
     * Matches by id and removes only the first match. The list is written back even when nothing
     * was removed.
     */
    override fun removeMobileApp(mobileAppData: MobileAppData) {
        val list =
            prefs.getMobileAppData()?.toMutableList()
        val app = list?.find { it.id == mobileAppData.id }
        if (list != null && app != null) list.remove(app)
        prefs.setMobileAppData(list)
    }

    override fun isUnitsMonitoringMode(): Boolean {
        return prefs.isUnitsMonitoringMode()
    }

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        prefs.setIsUnitsMonitoringMode(isUnits)
    }

    /**
     * True while the current session id differs from the last one marked by setSidChanged(true).
     */
    override fun isSidChanged(): Boolean {
        return prefs.getSessionId() != prefs.getLastUpdatedSessionId()
    }

    /**
     * Passing true records the current session id, so isSidChanged reports false until a new id is
     * stored. Passing false does nothing.
     */
    override fun setSidChanged(value: Boolean) {
        if (value)
            prefs.setLastUpdatedSessionId(prefs.getSessionId())
    }

    override fun getLastUserRefreshTime(): Long {
        return prefs.getLastUserRefreshTime()
    }

    override fun setLastUserRefreshTime(time: Long) {
        prefs.setLastUserRefreshTime(time)
    }

    override fun getCurrentUnitId(): Long? {
        return prefs.getCurrentUnitId()
    }

    override fun setCurrentUnitId(currentUnitId: Long?) {
        prefs.setCurrentUnitId(currentUnitId)
    }

    override fun setResourceMeasure(measureUser: Int) {
        prefs.setResourceMeasure(measureUser)
    }

    override fun getResourceMeasure(): Int {
        return prefs.getResourceMeasure()
    }

    /**
     * Fixed at false, so getServerUrlHash always returns 0 here.
     */
    override fun canChangeServer(): Boolean {
        return false
    }

    override fun getSid(): String {
        return prefs.getSessionId()
    }

    override fun getMeasureUser(): Int {
        return prefs.getMeasureUser()
    }

    /**
     * With canChangeServer false this is 0, so initSession trims notifications stored under hash 0
     * for the user.
     */
    override fun getServerUrlHash(): Int {
        return if (canChangeServer())
            prefs.getAccountUrl().hashCode()
        else 0
    }

    override fun setDateTimeFormat(dateTimeFormat: String) {
        prefs.setDateFormat(dateTimeFormat)
    }

    override fun getDateTimeFormat(): String {
        return prefs.getDateFormat()
    }

    override fun setFirstWeekDay(firstDayOfWeek: Int) {
        prefs.setFirstDayOfWeek(firstDayOfWeek)
    }

    override fun getFirstWeekDay(): Int {
        return prefs.getFirstDayOfWeek()
    }

    override fun getUserId(): Long {
        return prefs.getUserId()
    }

    override fun getUserAccessLevel(): Long {
        return prefs.getUserAccessLevel()
    }

    override fun getUserName(): String {
        return prefs.getUserName()
    }

    /**
     * A null or empty stored email both come back as "".
     */
    override fun getUserEmail(): String {
        return prefs.getUserEmail()?.takeIf { it.isNotEmpty() } ?: ""
    }

    override fun setMonitoringMode(isHosting: Boolean) {
        prefs.setMonitoringMode(isHosting)
    }

    override fun isHostingMonitoringMode(): Boolean {
        return prefs.isHostingMonitoringMode()
    }

    override fun getGroupsIds(isHosting: Boolean): List<Long> {
        return monitoringDao.getGroupsIds(isHosting)
    }

    override fun getTimeZone(): Int {
        return prefs.getTimeZone()
    }

    override fun getTimeZoneInServerFormat(): Int {
        return prefs.getTimeZoneInServerFormat()
    }

    override fun getMapLayer(): Int {
        return prefs.getMapLayer()
    }

    override fun setMapLayer(layer: Int) {
        prefs.setMapLayer(layer)
    }

    override fun getAddressFormatFlags(): Int? {
        return prefs.getAddressFormatFlags()
    }

    override fun getAddressFormatCityRadius(): Double? {
        return prefs.getAddressFormatCityRadius()
    }

    override fun getAddressFormatDistFromUnit(): Double? {
        return prefs.getAddressFormatDistFromUnit()
    }

    override fun isUseUnitIcon(): Boolean {
        return prefs.isUseUnitIcon()
    }

    override fun isUseUnitName(): Boolean {
        return prefs.isUseUnitName()
    }

    override fun isUseGeofences(): Boolean {
        return prefs.isUseGeofences()
    }

    override fun isShowZoomButton(): Boolean {
        return prefs.isShowZoomButton()
    }

    override fun isUseGoogleTraffic(): Boolean {
        return prefs.isUseGoogleTraffic()
    }

    override fun isUseGeofencesInsteadAddress(): Boolean {
        return prefs.isUseGeofencesInsteadAddress()
    }

    override fun isGroupUnits(): Boolean {
        return prefs.isGroupUnits()
    }

    override fun setExpirationAlertFull(isExpirationAlertFull: Boolean) {
        prefs.setExpirationAlertFull(isExpirationAlertFull)
    }

    override fun isExpirationAlertFull(): Boolean {
        return prefs.isExpirationAlertFull()
    }

    override fun getRingtoneId(): Int {
        return prefs.getRingtoneId()
    }

    override fun setRingtoneId(ringtoneId: Int) {
        prefs.setRingtoneId(ringtoneId)
    }

    override fun setShowZoomButton(value: Boolean) {
        prefs.setShowZoomButton(value)
    }

    override fun setUseGoogleTraffic(value: Boolean) {
        prefs.setUseGoogleTraffic(value)
    }

    override fun setUseUnitName(value: Boolean) {
        prefs.setUseUnitName(value)
    }

    override fun setUseGeofences(value: Boolean) {
        prefs.setUseGeofences(value)
    }

    override fun setUseGeofencesInsteadAddress(value: Boolean) {
        prefs.setUseGeofencesInsteadAddress(value)
    }

    override fun setUseUnitIcon(value: Boolean) {
        prefs.setUseUnitIcon(value)
    }

    override fun setUseGroupUnits(value: Boolean) {
        prefs.setGroupUnits(value)
    }

    override fun getUpdatedMonitoringUnitIds(): List<Long>? {
        return prefs.getHostingMonitoringUnitIds()
    }

    override fun getUpdatedMonitoringGroupIds(): Map<Long, List<Long>>? {
        return prefs.getHostingMonitoringGroupIds()
    }

    override fun clearUpdatedMonitoringUnitIds() {
        prefs.setHostingMonitoringUnitIds(null)
    }

    override fun clearUpdatedMonitoringGroupIds() {
        prefs.setHostingMonitoringGroupIds(null)
    }

    /**
     * isUnitsTab picks the units-tab id list or the groups-tab list, and isHosting picks the
     * hosting or mobile set within it.
     */
    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> =
        if (isUnitsTab) monitoringDao.getUnitsTabIds(isHosting) else monitoringDao.getGroupsTabIds(isHosting)

    /**
     * The third argument true marks these entities as unit ids; the group-map overload below
     * passes false.
     */
    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        val entities = convertToMonitoringEntities(units, isHosting)
        monitoringDao.updateIds(entities, isHosting, true)
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>?, isHosting: Boolean) {
        val entities = convertToMonitoringEntities(groups, isHosting)
        monitoringDao.updateIds(entities, isHosting, false)
    }

    override fun setToken(token: String) {
        prefs.setToken(token)
    }

    override fun getToken(): String {
        return prefs.getToken()
    }

    override fun setServerTime(serverTime: Long) {
        prefs.setServerTime(serverTime)
    }

    override fun getServerTime(): Long {
        return prefs.getServerTime()
    }

    /**
     * Pairs the stored server time with a zone computed from the current preferences at call time.
     */
    override fun getServerTimeWithZone(): ServerTime {
        return ServerTime(prefs.getServerTime(), getSimpleTimeZone())
    }

    override fun isShowDirection(): Boolean {
        return prefs.isShowDirection()
    }

    override fun isLocatorAvailable(): Boolean {
        return prefs.isLocatorAvailable()
    }

    override fun setShowDirection(value: Boolean) {
        prefs.setShowDirection(value)
    }

    override fun getMapType(): Int {
        return prefs.getMapType()
    }

    /**
     * Comes from the device default locale, not from session preferences.
     */
    override fun getlang(): String {
        return Locale.getDefault().language
    }

    override fun getReportTemplates(): List<TemplateData>? {
        return templates
    }

    override fun setReportTemplates(templates: List<TemplateData>) {
        this.templates = templates
    }

    /**
     * Returns the first stored app whose registration id equals the token, or null when none match
     * or no list is stored.
     */
    override fun getMobileApp(fcmToken: String): MobileAppData? {
        prefs.getMobileAppData()?.forEach {
            if (it.registrationId == fcmToken) {
                return it
            }
        }
        return null
    }

    private fun getTimezone(): Int {
        return prefs.getTimeZone()
    }

    /**
     * The stored value packs a signed offset in seconds. When the sign bit is set, the upper 16
     * bits are filled with ones, so low bits 0xF1F0 give 0xFFFFF1F0 = -3600. Otherwise only the
     * low 16 bits are kept, so 0x0E10 gives 3600.
     */
    private fun getTimezoneOffset(): Int {
        val timezone = getTimezone()
        val offset = if (timezone and 0x80000000.toInt() != 0 ) {
            timezone or 0xFFFF0000.toInt()
        } else {
            timezone and 0x0000FFFF
        }

        val startTime = prefs.getDstFrom()
        val endTime = prefs.getDstTo()

        // Both DST bounds must be stored. Their years are moved to the server time's current year
        // so one stored window applies every year. Server time inside the inclusive range adds
        // 3600 seconds, so 3600 becomes 7200.
        if (startTime != null && endTime != null) {
            val daylightTimeBegin = Calendar.getInstance()
            val daylightTimeEnd = Calendar.getInstance()
            val currentTime = Calendar.getInstance()

            daylightTimeBegin.timeInMillis = startTime * 1000
            daylightTimeEnd.timeInMillis = endTime * 1000
            currentTime.timeInMillis = prefs.getServerTime() * 1000

            val currentYear = currentTime.get(Calendar.YEAR)

            daylightTimeBegin[Calendar.YEAR] = currentYear
            daylightTimeEnd[Calendar.YEAR] = currentYear

            if (daylightTimeBegin.timeInMillis <= currentTime.timeInMillis
                    && currentTime.timeInMillis <= daylightTimeEnd.timeInMillis
            ) {
                return offset + 3600
            }
        }

        return offset
    }

    /**
     * The offset in seconds becomes milliseconds for SimpleTimeZone, and its decimal text, for
     * example "3600", serves as the zone id.
     */
    private fun getSimpleTimeZone(): SimpleTimeZone {
        return SimpleTimeZone(getTimezoneOffset() * 1000, getTimezoneOffset().toString())
    }

    private companion object {

        const val MAX_MESSAGES = 2000 //messages limit before cleanup
    }

    /**
     * User and resource ids go in as single-element sets, and hosting mode decides which
     * monitoring set is read. In units mode AVL_UNIT holds the units-tab ids. Otherwise AVL_UNIT
     * holds the groups-tab ids and AVL_UNIT_GROUP is added with the group ids.
     */
    override fun getAllSessionIds(): Map<ItemType, Set<Long>> {
        val isHosting = isHostingMonitoringMode()
        return mutableMapOf<ItemType, Set<Long>>().apply {
            put(ItemType.USER, setOf(prefs.getUserId()))
            put(ItemType.AVL_RESOURCE, setOf(prefs.getResourceId()))
            put(
                ItemType.AVL_UNIT,
                getMonitoringUnitIds(isHosting, prefs.isUnitsMonitoringMode())
                    .toSet()
            )
            if (!prefs.isUnitsMonitoringMode()) {
                put(
                    ItemType.AVL_UNIT_GROUP,
                    getGroupsIds(isHosting)
                        .toSet()
                )
            }
        }
    }

    /**
     * Returns the in-memory list set by setResources, or null before that and after logout.
     */
    override fun getResources(): List<String>? {
        return resources
    }

    override fun setResources(resources: List<String>) {
        this.resources = resources
    }
}
