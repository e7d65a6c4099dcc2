/*
 * Loads a unit's positions between two times from the events repository. Callers set all three
 * values with params before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.EventsRepository

import javax.inject.Inject

class GetUnitTrack @Inject constructor(private val eventsRepository: EventsRepository) : UseCase<List<Position>>() {

    private var unitId: Long? = null
    private var timeFrom: Long? = null
    private var timeTo: Long? = null

    fun params(unitId: Long, timeFrom: Long, timeTo: Long): GetUnitTrack {
        this.unitId = unitId
        this.timeFrom = timeFrom
        this.timeTo = timeTo
        return this
    }

    /**
     * Each value is asserted non-null, so run throws if params was never called.
     */
    override suspend fun run() = right(eventsRepository.getUnitMessages(unitId!!, timeFrom!!, timeTo!!))
}
