package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.ServerTime

/**
 * Turns the server time into the days of the calendar, today first, DAYS days back.
 */
class FillCalendarCallback(private val presenter: UnitHistoryPresenter) : (Either<Failure, ServerTime>) -> Unit {

    override fun invoke(result: Either<Failure, ServerTime>) {
        result.onComplete { serverTime ->
            val dates = (0 until DAYS).map { Calendar(-it, serverTime.timeInMs - it * DAY_MS, serverTime.timeZone) }
            presenter.view?.fillCalendar(dates)
        }
    }

    companion object {
        const val DAYS = 30
        private const val DAY_MS = 86400000L
    }
}
