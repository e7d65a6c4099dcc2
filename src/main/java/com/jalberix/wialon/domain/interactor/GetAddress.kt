/*
 * Turns a Position into a list of Address entries, either by address lookup or from geofence zone
 * names, depending on the user's isUseGeofencesInsteadAddress setting. params must supply the
 * position first. When zones are preferred but none are known for the position, run asks the GIS
 * repository to resolve zones against all resources and reports a failure for this call.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetAddress @Inject constructor(
    private val gisRepository: GisRepository,
    private val itemRepository: ItemRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<Address>>() {

    private var position: Position? = null

    fun params(position: Position): GetAddress {
        this.position = position
        return this
    }

    override suspend fun run(): Either<Failure, List<Address>> {
        return if (position == null) {
            left(Failure.UnknownFailure)
        } else {
            if (!sessionRepository.getUser().settings.isUseGeofencesInsteadAddress) {
                right(getAddress(position!!))
            } else {
                val data = gisRepository.getZoneNames(position!!)
                // Null or empty zone data: resolveZones is given every resource id as a string,
                // its result is not read, and this call returns Failure.UnresolvedZone.
                if (data.isNullOrEmpty()) {
                    itemRepository.searchResources().map { it.id.toString() }.let { resourceIds ->
                        gisRepository.resolveZones(position!!, resourceIds)
                    }
                    left(Failure.UnresolvedZone)
                } else if (data[0].name.isEmpty()) {
                    right(getAddress(position!!))
                } else {
                    right(data)
                }
            }
        }
    }

    private fun getAddress(position: Position): List<Address> {
        return gisRepository.getAddress(position)
    }
}
