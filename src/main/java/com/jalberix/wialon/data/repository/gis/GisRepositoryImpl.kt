/*
 * Resolves street addresses and zone names for unit positions, answering from the local GisLocal
 * cache and sending cache misses to GisRemote in batches. A lookup that misses adds its position
 * to a shared queue and launches a batch unless one is still pending. The batch empties the queue
 * on the IO scope, requests the data, writes the results to the cache and then fires
 * ADDRESS_UPDATE or ZONE_UPDATE. Listeners are expected to look up again after that event, when
 * the cache can answer. Zones take two requests: first the zone ids for each position, then the
 * names of ids not yet cached.
 */
package com.jalberix.wialon.data.repository.gis

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GisRepositoryImpl @Inject constructor(
    private val addressCache: GisLocal,
    private val gisApi: GisRemote,
    private val session: SessionLocal,
    private val eventObservable: EventObservable
) : GisRepository {


    /**
     * Scope on the IO dispatcher where batches do their network and cache work; it is not
     * cancelled here, so a running batch outlives the job that launched it.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO)

    /**
     * Positions waiting for an address request; resolveAddress adds to it and the next batch
     * empties it, both under a lock on the list itself.
     */
    private val unitsPositions: MutableList<Position> = mutableListOf()

    /**
     * Same kind of queue for zone requests, filled by resolveZones.
     */
    private val unitsZonePositions: MutableList<Position> = mutableListOf()

    /**
     * Read only through isActive, to decide whether a new address batch has to be launched.
     */
    private var repositoryJob: Job? = null

    private var zoneJob: Job? = null


    /**
     * Returns a one-element list when the cache holds an address for the position's latitude and
     * longitude; on a miss the caller gets an exception and can look up again after
     * ADDRESS_UPDATE.
     */
    override fun getAddress(position: Position): List<Address> {
        val addressList = mutableListOf<Address>()
        val address = addressCache.resolveAddress(position.latitude, position.longitude)
        if (address != null) {
            addressList.add(Address(address, null))
            return addressList
        } else {
            // Not cached yet: queue the position for resolving and signal the caller
            resolveAddress(position)
            throw Exception()
        }
    }

    override fun getZoneNames(position: Position): List<Address>? {
        // Answers from the cache only and starts no request, so a result depends on resolveZones
        // having filled the cache earlier.
        return addressCache.resolveZones(position.latitude, position.longitude).toDomain()
    }


    override fun resolveZones(position: Position, resZoneIds: List<String>) {

        synchronized(unitsZonePositions) { unitsZonePositions.add(position) }
        // Maps each resource id to an empty array; if a batch is already pending, this object is
        // dropped and the batch sends the one built by the call that launched it.
        val resourceZoneIds = JsonObject()

        for (resId in resZoneIds) {
            resourceZoneIds.add(resId, JsonArray())
        }
        if (zoneJob?.isActive == true) return

        zoneJob = GlobalScope.launch {
            // Wait so that positions queued meanwhile are handled in one request
            delay(500L)
            // This coroutine belongs to repositoryScope, not to zoneJob, so zoneJob finishes once
            // it is launched; only the 500 ms delay groups calls. The batch ends only its own job,
            // never a newer batch's.
            val batchJob = coroutineContext[Job]
            repositoryScope.launch {
                val positions = synchronized(unitsZonePositions) {
                    unitsZonePositions.toList().also { unitsZonePositions.clear() }
                }

                try {
                    // Fetch zones for the queued positions
                    val positionZones =
                        gisApi.getZones(session.sid, resourceZoneIds, positions.toDomain())

                    val zoneIds: MutableMap<Long, MutableList<Zone>> = mutableMapOf()

                    positionZones.forEachIndexed { index, zoneData ->
                        val zones: MutableList<Zone> = mutableListOf()
                        // A position outside every zone still gets the placeholder Zone(0, 0):
                        // with 0 zones returned, size 1 >= 0 holds and the placeholder is stored,
                        // so the position counts as resolved.
                        if (zoneData.zones.isEmpty()) {
                            zones.add(Zone(0, 0))
                        }
                        zoneData.zones.forEach { zone ->
                            val cachedZoneName = addressCache.resolveZoneName(
                                zone.resId,
                                zone.zoneId
                            )
                            if (cachedZoneName != null) {
                                zones.add(cachedZoneName)
                            } else {
                                // Uncached zones are grouped by resource id, e.g. (1,5), (1,7),
                                // (2,3) become {1: [(1,5), (1,7)], 2: [(2,3)]}, so one name
                                // request covers all of them.
                                var resourceZones = zoneIds[zone.resId]
                                if (resourceZones == null) {
                                    resourceZones = mutableListOf()
                                }
                                resourceZones.add(zone)
                                zoneIds[zone.resId] = resourceZones
                            }
                        }

                        // If any of a position's zone names is not cached, nothing is stored for
                        // it yet; the next lookup after ZONE_UPDATE stores all of them.
                        if (zones.isNotEmpty() && zones.size >= zoneData.zones.size) {
                            // Example: 3 zones returned with 2 names cached gives 2 < 3, so
                            // nothing is stored for that position.
                            addressCache.insertZones(
                                positions[index].latitude,
                                positions[index].longitude,
                                zones
                            )
                        }
                    }
                    // Names are requested only for zones missing from the cache.
                    if (zoneIds.isNotEmpty()) {
                        val resolvedZoneNames =
                            gisApi.resolveZoneName(zoneIds, session.sid)
                        saveZones(resolvedZoneNames)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                } finally {
                    batchJob?.cancel()
                }
                // Runs after success and after a caught exception alike; after a failure the
                // drained positions are gone from the queue and come back only through a later
                // call.
                eventObservable.notify(Event.ZONE_UPDATE)
            }
        }
    }


    /**
     * Stores each resolved address in the cache, where the next getAddress call for that position
     * finds it.
     */
    private fun save(addressDatas: List<AddressData>) {
        for (i in addressDatas.indices) {
            addressCache.insertAddress(addressDatas[i])
        }
    }

    /**
     * A null result from the name request stores nothing.
     */
    private fun saveZones(zones: List<Zone>?) {
        if (zones != null) {
            for (i in zones.indices) {
                addressCache.insertZoneName(zones[i])
            }
        }
    }

    /**
     * Unlike resolveZones there is no delay here, so a batch holds only the positions queued
     * before its coroutine empties the list.
     */
    private fun resolveAddress(position: Position) {
        synchronized(unitsPositions) { unitsPositions.add(position) }

        if (repositoryJob?.isActive == true) return

        repositoryJob = GlobalScope.launch {
            val batchJob = coroutineContext[Job]
            repositoryScope.launch {

                // Fetch addresses from the server
                val positions = synchronized(unitsPositions) {
                    unitsPositions.toList().also { unitsPositions.clear() }
                }
                try {
                    val response = gisApi.getAddress(
                        session.userId.toString(), positions.toDomain(),
                        session.addressFormatFlags, session.addressFormatCityRadius,
                        session.addressFormatDistFromUnit
                    )
                    save(response)
                } catch (e: Exception) {
                    // Ignore; listeners are still notified below
                } finally {
                    batchJob?.cancel()
                    // Placed in finally, so ADDRESS_UPDATE fires even when the request fails or
                    // the result cannot be saved.
                    eventObservable.notify(Event.ADDRESS_UPDATE)
                }
            }
        }
    }
}
