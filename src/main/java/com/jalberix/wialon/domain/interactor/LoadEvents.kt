/*
 * Loads a unit's events for an offset from now and, when loadTracks is set, fills each event of
 * type 1 with the unit messages between its start and end times. params must run first, because
 * run unwraps unitId and offsetFromNow with !!.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository

import javax.inject.Inject

class LoadEvents @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<UnitEvent>>() {

    private var unitId: Long? = null
    private var offsetFromNow: Int? = null
    private var loadTracks: Boolean = false

    fun params(unitId: Long, offsetFromNow: Int, loadTracks: Boolean = false): LoadEvents {
        this.unitId = unitId
        this.offsetFromNow = offsetFromNow
        this.loadTracks = loadTracks

        return this
    }

    override suspend fun run(): Either<String, List<UnitEvent>> {
        val events = eventsRepository.loadUnitEvents(unitId!!, offsetFromNow!!)

        // A failed track lookup gives that event an empty track instead of failing the whole load;
        // errors from loadUnitEvents itself still propagate.
        if (loadTracks) {
            events.filter { it.type == 1 }.forEach { event ->
                event.track = try {
                    // A null from or to time throws inside the try, so that event also ends up
                    // with an empty list.
                    eventsRepository.getUnitMessages(unitId!!, event.from!!.timeSec!!, event.to!!.timeSec!!).toMutableList()
                } catch (e: Exception) {
                    mutableListOf()
                }
            }
        }

        return right(events)
    }
}
