/*
 * Declares local storage for geographic lookups. It holds cached addresses, zones stored per
 * coordinate pair and zone names looked up by resource and zone id, and its resolve calls return
 * nullable results.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.Zone

interface GisLocal {

    fun cleanAddressesCache()

    fun insertAddress(address: AddressData)

    fun insertZones(latitude: Double, longitude: Double, zones: List<Zone>)

    fun insertZoneName(zone: Zone)

    fun resolveZones(latitude: Double, longitude: Double): List<Zone>?

    fun resolveZoneName(resId: Long, zoneId: Long): Zone?

    fun resolveAddress(latitude: Double?, longitude: Double?): String?

}
