/*
 * Asks the events repository to update the event data flags for the unit chosen through params.
 * run unwraps unitId with !!, so params must come first on the same instance.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository

import javax.inject.Inject

class UnitInfoInitialization @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<Unit>() {

    private var unitId: Long? = null

    fun params(unitId: Long): UnitInfoInitialization {
        this.unitId = unitId
        return this
    }

    override suspend fun run(): Either<String, Unit> {
        eventsRepository.updateUnitDataFlagsEvents(unitId!!)

        return right(Unit)
    }
}
