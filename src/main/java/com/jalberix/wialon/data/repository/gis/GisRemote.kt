/*
 * Declares server calls for geographic lookups. Addresses can be requested for positions or raw
 * coordinate pairs, with optional flags, city and distance values. Zone names are resolved from
 * zones grouped under long keys, and zones are fetched for a list of positions.
 */
package com.jalberix.wialon.data.repository.gis

import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.model.ZoneData

interface GisRemote {

    fun getAddress(uid: String, list: List<PositionData>, flags: Int? = null, city: Double? = null, dist: Double? = null): List<AddressData>

    fun getAddressWithoutCheckError(uid: String, list: List<Pair<Double, Double>>, flags: Int?, city: Double?, dist: Double?): List<AddressData>?

    fun resolveZoneName(maps: Map<Long, List<Zone>>, sid: String): List<Zone>?

    fun getZones(sid: String, zoneIds: JsonObject, list: List<PositionData>): List<ZoneData>

}
