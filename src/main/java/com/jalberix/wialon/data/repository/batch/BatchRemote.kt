/*
 * Declares the server calls that each go out as one batch request. Post-login setup returns a
 * bundle of data to update. The monitoring and unit-info calls return changed items grouped by
 * ItemType, and the geofence and user-property calls return nothing. Each call takes the session
 * id.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.wialon.ItemType

/**
 * Calls sent to the server as one batch request each.
 */
interface BatchRemote {

    fun doPostLoginInitialization(
        userId: Long,
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        timeZoneOffset: Int,
        deviceDensity: Int,
        sid: String
    ): DataToUpdatePostLogin

    fun updateGeofencesLayers(resourceId: Long, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int, sid: String)

    /**
     * The lists in the result are untyped, and callers narrow them, for example with
     * filterIsInstance.
     */
    fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>>

    fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String)

    fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>>

    /**
     * removeUnit is nullable, so a caller can add a unit without naming one to remove.
     */
    fun unitInfoInitialization(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>>
}
