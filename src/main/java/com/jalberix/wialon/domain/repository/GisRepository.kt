/*
 * Contract for turning a position into address entries and zone names, and for resolving zones by
 * id.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position

interface GisRepository {

    fun getAddress(position: Position): List<Address>

    fun getZoneNames(position: Position): List<Address>?

    fun resolveZones(position: Position, resZoneIds: List<String>)
}
