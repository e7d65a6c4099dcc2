/*
 * Fetches the event list for one unit from the events repository and returns it as a success. Call
 * params first, because run reads the unit id with !! and throws while it is null.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class UpdateSensorsInfo @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<UnitEvent>>() {

    private var unitId: Long? = null

    fun params(unitId: Long): UpdateSensorsInfo {
        this.unitId = unitId
        return this
    }

    override suspend fun run() = right(eventsRepository.getUnitEvents(unitId!!))
}
