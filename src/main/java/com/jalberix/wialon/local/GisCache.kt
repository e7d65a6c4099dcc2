/*
 * Keeps in-memory geocoding results: address names and zone lists are keyed by exact
 * latitude/longitude pairs, each in a 300-entry LRU cache, plus an unbounded list of zones looked
 * up by resource and zone id. Callers insert results and later resolve them, and a miss returns
 * null. cleanAddressesCache empties both coordinate caches but leaves the zone list intact.
 */
package com.jalberix.wialon.local

import android.util.LruCache

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.repository.gis.GisLocal

class GisCache : GisLocal {

    private val addressesWithZonesCache = LruCache<Pair<Double, Double>, List<Zone>>(300)

    private val addressesWithoutZonesCache = LruCache<Pair<Double, Double>, String?>(300)

    private val zonesCache = mutableListOf<Zone>()

    override fun resolveAddress(latitude: Double?, longitude: Double?): String? =
            if (latitude != null && longitude != null) addressesWithoutZonesCache[latitude to longitude] else null

    /**
     * Yields the cached zone only when its name is non-null.
     */
    override fun resolveZoneName(resId: Long, zoneId: Long): Zone? = getZone(resId, zoneId)?.name?.let { getZone(resId, zoneId) }

    /**
     * Finds the entry by equals against a Zone built from the two ids; if the same ids were
     * inserted twice, indexOf returns the earliest one.
     */
    private fun getZone(resId: Long, zoneId: Long): Zone? = Zone(resId, zoneId).let {
        val index = zonesCache.indexOf(it)
        if (index != -1) zonesCache[index] else null
    }

    override fun insertZoneName(zone: Zone) {
        zonesCache.add(zone)
    }

    override fun resolveZones(latitude: Double, longitude: Double): List<Zone>? = addressesWithZonesCache[latitude to longitude]
            ?.apply { if (isNotEmpty() && this[0].name == null) this[0].name = "" }

    override fun insertAddress(address: AddressData) {
        addressesWithoutZonesCache.put(address.latitude to address.longitude, address.name)
    }

    override fun insertZones(latitude: Double, longitude: Double, zones: List<Zone>) {
        addressesWithZonesCache.put(latitude to longitude, zones)
    }

    override fun cleanAddressesCache() {
        addressesWithZonesCache.evictAll()
        addressesWithoutZonesCache.evictAll()
    }

}
