/*
 * Use case that returns the geofences found by the item repository's search, always wrapped as a
 * Right value; run itself never builds a Failure.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeofences @Inject
constructor(private val gisRepository: GisRepository, private val itemRepository: ItemRepository, private val sessionRepository: SessionRepository) : UseCase<List<Geofence>>() {

    // An exception thrown by the search leaves run as an exception, not as a Left value.
    public override suspend fun run() = itemRepository.searchGeofences().right()

}
