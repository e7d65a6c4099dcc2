/*
 * Bridges the remote item API and the local item store, turning unit, group, resource, geofence
 * and report-template data into domain entities. Remote searches run inside withTryReloginUpdate
 * with the session token, or inside withTry. Local reads map stored units using the measure
 * system, the server time zone, the direction flag and the parameter flag from sessionLocal.
 * updateSessionItems compares the units held locally with the ids sessionLocal says should be
 * monitored, sends the difference to the server, stores the reply and then fires
 * Event.UNIT_UPDATE. The private address helpers fill each unit's address from geofence zones or
 * from geocoding, caching results in GisLocal so that only uncached coordinates are requested.
 */
package com.jalberix.wialon.data.repository.item

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseReloginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.toDomain
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.reports.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

/**
 * batchRemote, sessionRemote and userMessagesLocal are not kept as properties; they are handed
 * only to the BaseReloginRepository constructor.
 */
class ItemDataRepository @Inject constructor(
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    batchRemote: BatchRemote,
    sessionRemote: SessionRemote,
    userMessagesLocal: UserMessagesLocal,
    private val gisRemote: GisRemote,
    private val addressCache: GisLocal,
    private val eventObservable: EventObservable
) : BaseReloginRepository(
    sessionLocal, sessionRemote, appSettingsLocal, itemRemote, itemLocal, userMessagesLocal,
    batchRemote, eventObservable
), ItemRepository {

    /**
     * Holds the last hardware type returned by getHardware and stays empty until that call
     * succeeds.
     */
    var hardware: String = ""

    override fun searchUnits(): List<SimpleUnit> = withTryReloginUpdate(sessionLocal.getToken()) {
        itemRemote.loadAllUnits(sessionLocal.getSid()).toSimpleUnitList()
    }

    override fun searchGroups(): List<Group> = withTryReloginUpdate(sessionLocal.getToken()) {
        itemRemote.loadAllGroups(sessionLocal.getSid()).toGroupList()
    }

    /**
     * Resource ids cached in the session as strings are preferred. Only when getResources returns
     * null is the list fetched and stored, so a cached empty list gives an empty result with no
     * remote call.
     */
    override fun searchResources(): List<Resource> = withTry {
        sessionLocal.getResources()?.map {
            Resource(it.toLong())
        } ?: run {
            val resources = itemRemote.loadAllResources(sessionLocal.getSid())
            sessionLocal.setResources(resources.map { it.id.toString() })
            resources.toResourcesList()
        }
    }

    override fun searchGeofences(): List<Geofence> = withTry {
        itemRemote.loadGeofences(sessionLocal.getResourceId(), sessionLocal.getSid()).toDomain()
    }

    /**
     * The raw template data is saved into the session before it is mapped, so the session keeps
     * what the server returned.
     */
    override fun searchReportsTemplate(): List<Template> = withTry {
        itemRemote.loadReportsTemplate(sessionLocal.getResourceId(), sessionLocal.getSid()).also {
            sessionLocal.setReportTemplates(it)
        }.toDomain()
    }

    override fun getUnits(isHosting: Boolean): List<AppUnit> = withTry {
        itemLocal.getUnits(isHosting).toAppUnitList(
            sessionLocal.getMeasureUser(),
            sessionLocal.getServerTimeWithZone(),
            sessionLocal.isShowDirection(),
            sessionLocal.isParametersAvailable()
        )
    }

    /**
     * Not wrapped in withTry, so a failing remote call reaches the caller. The reply is a map
     * keyed by item type; when it has no AVL_UNIT key, an empty list is still passed to
     * updateUnitsFields. The result holds each unit's parameters map in reply order.
     */
    override fun updateDataFlagsParametersMessage(
        unitIds: List<Long>?,
        isEnable: Boolean
    ): List<Map<String, String>> {
        val response = itemRemote.updateDataFlagsParametersMessage(
            unitIds, isEnable, sessionLocal.getSid()
        )
        val units: List<UnitData>
        if (response.containsKey(ItemType.AVL_UNIT)) {
            units = response[ItemType.AVL_UNIT] as List<UnitData>
        } else {
            units = mutableListOf()
        }
        itemLocal.updateUnitsFields(units)
        return units.map { it.parameters }
    }

    /**
     * Each id is looked up on its own, and an id whose lookup or mapping throws is skipped. The
     * result can therefore be shorter than the input, and a null list gives an empty one.
     */
    override fun getUnits(unitIds: List<Long>?): List<AppUnit> {
        val list = ArrayList<AppUnit>()
        unitIds?.forEach {
            try {
                list.add(
                    itemLocal.getUnit(it).toDomain(
                        sessionLocal.getMeasureUser(),
                        sessionLocal.getServerTimeWithZone(),
                        sessionLocal.isShowDirection(),
                        sessionLocal.isParametersAvailable()
                    )
                )
            } catch (e: Exception) {
                // Ends only this id's lambda, so the loop carries on with the next id.
                return@forEach
            }
        }
        return list
    }

    override fun getAllUnits(): List<AppUnit> = withTry {
        itemLocal.getAllUnits().toAppUnitList(
            sessionLocal.getMeasureUser(),
            sessionLocal.getServerTimeWithZone(),
            sessionLocal.isShowDirection(),
            sessionLocal.isParametersAvailable()
        )
    }

    override fun getUnit(unitId: Long): AppUnit = withTry {
        itemLocal.getUnit(unitId).toDomain(
            sessionLocal.getMeasureUser(),
            sessionLocal.getServerTimeWithZone(),
            sessionLocal.isShowDirection(),
            sessionLocal.isParametersAvailable()
        )
    }

    /**
     * Each group key is mapped to its domain form, and every group's units are mapped with the
     * same session display settings.
     */
    override fun getGroupedUnits(isHosting: Boolean): Map<Group, List<AppUnit>> = withTry {
        itemLocal.getGroupedUnits(isHosting).entries.associate {
            Pair(
                it.key.toDomain(), it.value.toAppUnitList(
                    sessionLocal.getMeasureUser(),
                    sessionLocal.getServerTimeWithZone(),
                    sessionLocal.isShowDirection(),
                    sessionLocal.isParametersAvailable()
                )
            )
        }
    }

    /**
     * Works out which units to add and which to remove. Example: monitoring ids [1,2,3] and stored
     * units [2,4] give add [1,3] and remove [4].
     */
    override fun updateSessionItems(isUnits: Boolean) {
        withTryReloginUpdate(sessionLocal.getToken()) { sid ->
            val isHosting = sessionLocal.isHostingMonitoringMode()
            val units = getAllUnits()
            val monitoringUnitIds = sessionLocal.getMonitoringUnitIds(isHosting, isUnits)
            val add = ArrayList<Long>()
            val remove = ArrayList<Long>()
            val unitIds = units.map { it.id }
            val missingUnitIds = monitoringUnitIds.filter {
                unitIds.contains(it).not()
            }
            val unmonitoredUnitIds = unitIds.filter {
                monitoringUnitIds.contains(it).not()
            }
            // After a sid change, every monitoring id is sent for adding and nothing for removal,
            // instead of the computed difference.
            if (sessionLocal.isSidChanged()) {
                add.addAll(monitoringUnitIds)
                remove.addAll(emptyList())
                sessionLocal.setSidChanged(true)
            } else {
                add.addAll(missingUnitIds)
                remove.addAll(unmonitoredUnitIds)
            }
            // groupsIds goes in the third argument when isUnits is false and in the fourth when it
            // is true, so exactly one of the two is non-null.
            val groupsIds = sessionLocal.getGroupsIds(isHosting)
            val response = itemRemote.updateSessionItems(
                add, remove,
                if (!isUnits) groupsIds else null, if (isUnits) groupsIds else null, sid
            )
            val unitsUpdated: List<UnitData>
            if (response.containsKey(ItemType.AVL_UNIT)) {
                unitsUpdated = response[ItemType.AVL_UNIT] as List<UnitData>
            } else {
                unitsUpdated = mutableListOf()
            }
            // The removal list is passed along with the reply, so the local store drops the same
            // ids the server was asked to remove.
            itemLocal.updateSessionUnits(unitsUpdated, remove)
            val groupsUpdated: List<GroupData>
            if (response.containsKey(ItemType.AVL_UNIT_GROUP)) {
                groupsUpdated = response[ItemType.AVL_UNIT_GROUP] as List<GroupData>
            } else {
                groupsUpdated = mutableListOf()
            }
            // Passes an empty group list when isUnits is false and groupsIds otherwise.
            itemLocal.updateSessionGroups(groupsUpdated, if (!isUnits) emptyList() else groupsIds)
            // Fires only after both local updates have finished, so listeners read the refreshed
            // units and groups.
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }

    /**
     * Returns null when the local store has no states; otherwise each state keeps its unit id as
     * the key and has its time converted with the server time zone.
     */
    override fun getUnitStates(): Map<Long, UnitState>? =
        itemLocal.getUnitStates()?.let { map ->
            map.mapValues {
                it.value.toDomain(sessionLocal.getServerTimeWithZone())
            }
        }

    override fun getUnitState(unitId: Long): UnitState? =
        itemLocal.getUnitState(unitId)?.toDomain(sessionLocal.getServerTimeWithZone())

    /**
     * The field is set only when the load returns, inside withTry.
     */
    override fun getHardware(hardwareId: Long, sid: String): String {
        return withTry {
            itemRemote.loadHardwareType(hardwareId, sid).also {
                hardware = it
            }
        }
    }

    /**
     * The session setting decides between geofence names and geocoded addresses.
     */
    private fun resolveAddress(units: List<AppUnit>) {
        if (sessionLocal.isUseGeofencesInsteadAddress()) {
            getZones(units)
        } else {
            getAddress(units)
        }
    }

    /**
     * Positions are de-duplicated, and only those with no cached address are sent. Every unit in
     * the original list, duplicates included, is then read back from the cache. A unit with no
     * position, or whose lookup still failed, ends with a null address.
     */
    private fun getAddress(units: List<AppUnit>) {
        val uniqueUnits = units.distinct()
        val userId = sessionLocal.getUserId().toString()
        val locationList =
            uniqueUnits
                .filter {
                    it.position != null
                            && addressCache.resolveAddress(
                        it.position?.latitude, it.position?.longitude
                    ) == null
                }.map{
                    Pair(it.position!!.latitude, it.position!!.longitude)
                }
        val addressesFromResponse = gisRemote.getAddressWithoutCheckError(
            userId,
            locationList,
            sessionLocal.getAddressFormatFlags(),
            sessionLocal.getAddressFormatCityRadius(),
            sessionLocal.getAddressFormatDistFromUnit()
        )

        // A null or empty reply adds nothing to the cache, and the units are still resolved from
        // whatever is already cached.
        if (addressesFromResponse.isNullOrEmpty().not())
            addressesFromResponse?.forEach {
                addressCache.insertAddress(it)
            }
        units.forEach { unit ->
            addressCache.resolveAddress(
                unit.position?.latitude,
                unit.position?.longitude
            )?.let {
                // The cached text becomes a single Address whose second field is null.
                unit.address = listOf(Address(it, null))
            } ?: run {
                unit.address = null
            }
        }
    }

    /**
     * Every resource id is sent with an empty array. With no resources, the method falls back to
     * plain addresses.
     */
    private fun getZones(units: List<AppUnit>) {
        val uniqueUnits = units.distinct()
        val resourceZoneIds = JsonObject()
        val resources = searchResources()
        resources.forEach {
            resourceZoneIds.add(it.id.toString(), JsonArray())
        }
        if (resources.isEmpty())
            return getAddress(units)
        val locations = uniqueUnits
            .filter{
                it.position != null && addressCache.resolveZones(
                    it.position!!.latitude,
                    it.position!!.longitude
                ) == null
            }
            .map {
                // Only latitude and longitude come from the unit; every other PositionData field
                // is zero.
                PositionData(
                    it.position!!.latitude,
                    it.position!!.longitude,
                    0.0,
                    0,
                    0,
                    0,
                    0
                )
            }

        val response = gisRemote.getZones(
            sessionLocal.getSid(), resourceZoneIds, locations
        )

        // Collects, per resource id, the zones whose names are not yet cached, so the name lookup
        // asks only for unknown names.
        val zonesMap = mutableMapOf<Long, MutableList<Zone>>()
        response.filter {
            it.zones.isNotEmpty()
        }.forEach { zoneData ->
            zoneData.zones.forEach { zone ->
                if (addressCache.resolveZoneName(zone.resId, zone.zoneId) == null) {
                    (zonesMap[zone.resId]?.toMutableList() ?: mutableListOf()).let {
                        it.add(zone)
                        zonesMap[zone.resId] = it
                    }
                }
            }
        }
        if (zonesMap.isNotEmpty()) {
            gisRemote.resolveZoneName(zonesMap, sessionLocal.getSid())?.forEach {
                addressCache.insertZoneName(it)
            }
        }

        // A location outside every geofence is cached as a single zone with resId 0
        response.forEachIndexed { index, zoneData ->
            val buffer = mutableListOf<Zone>()
            if (zoneData.zones.isEmpty()) {
                buffer.add(
                    Zone(
                        0L,
                        0L
                    )
                )
            } else {
                // Zones whose name still cannot be resolved are dropped. If none resolve, the
                // buffer stays empty and that position is not cached.
                zoneData.zones.forEach { zone ->
                    addressCache.resolveZoneName(zone.resId, zone.zoneId)?.let {
                        buffer.add(it)
                    }
                }
            }
            // locations[index] pairs each reply entry with the request by position, so the reply
            // is expected to hold one entry per requested location, in the same order.
            if (buffer.isNotEmpty()) {
                addressCache.insertZones(
                    locations[index].latitude,
                    locations[index].longitude,
                    buffer
                )
            }
        }

        // Units whose first cached zone is a real geofence get the zone names as their address.
        units.filter { unit ->
            unit.position?.let {
                val zones = addressCache.resolveZones(
                    it.latitude,
                    it.longitude
                )
                // Only the first zone is checked for the resId 0 marker.
                zones?.isNotEmpty() == true && zones[0].resId != 0L
            } ?: false
        }.forEach {
            it.position?.let { position ->
                it.address = addressCache.resolveZones(
                    position.latitude,
                    position.longitude
                ).toDomain()
            }
        }

        // Units outside any geofence fall back to a plain address
        getAddress(units.filter { unit ->
            unit.position?.let { position ->
                val zones = addressCache.resolveZones(
                    position.latitude,
                    position.longitude
                )
                // Units with no position, or with no cached zones, match neither filter and keep
                // whatever address they already had.
                zones?.isNotEmpty() == true && zones[0].resId == 0L
            } ?: false
        })
    }
}
