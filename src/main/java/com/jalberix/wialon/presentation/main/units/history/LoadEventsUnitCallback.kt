package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UnitEvent

/**
 * Hands the events of a chosen day to the view, or tells it the load failed.
 */
class LoadEventsUnitCallback(private val presenter: UnitHistoryPresenter) : (Either<Failure, List<UnitEvent>>) -> Unit {

    override fun invoke(result: Either<Failure, List<UnitEvent>>) {
        result.either({ presenter.view?.updateFail() ?: Unit },
            { events -> presenter.view?.eventsLoaded(events) ?: Unit })
    }
}
