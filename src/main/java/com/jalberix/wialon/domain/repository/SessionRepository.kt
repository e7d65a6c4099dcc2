package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.ServerTime

interface SessionRepository {

    var token: String

    var serverTime: Long

    val user: AppUser

    val measureSystem: Int

    val resourceMeasureSystem: Int

    val sid: String

    val userId: Long

    val serverTimeWithZone: ServerTime

    val isUnitsMonitoringMode: Boolean

    fun setIsUnitsMonitoringMode(isUnits: Boolean)

    val isHostingMonitoringMode: Boolean

    var unitInfoTab: Pair<Int, Int>

    fun setMonitoringMode(isHosting: Boolean)

    val isSameFcmTokens: Boolean

    /**
     * Both flags together select which id list is returned.
     */
    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>

    fun getGroupsIds(isHosting: Boolean): List<Long>

    val isLocatorAvailable: Boolean

    fun logout()

    fun login(token: String)

    /**
     * Unit ids come as a LongArray, not a List.
     */
    fun createLocatorToken(time: Long, unitsIds: LongArray): String

    /**
     * Overloaded: a nullable map of group ids to unit lists selects this version, and a plain unit
     * list selects the next.
     */
    fun updateMonitoringIds(groups: Map<Long, List<Long>>?, isHosting: Boolean)

    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)

    fun isSameMobileAppProperties(currentAppName: String, currentAppId: String, currentDevice: String): Boolean

    fun checkSession(sid: String)
}
