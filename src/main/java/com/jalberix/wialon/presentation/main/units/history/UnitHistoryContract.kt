/*
 * Defines the MVP contract for a unit's event history. The view receives calendar dates, loaded or
 * refreshed event lists, and refresh failures, while the presenter fills the calendar and loads or
 * refreshes a unit's events.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitHistoryContract {

    interface ContractView : BaseMvpView {
        fun fillCalendar(dates: List<Calendar>)
        fun eventsLoaded(events: List<UnitEvent>)
        fun updateEvents(events: List<UnitEvent>)
        fun updateFail()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun fillCalendar()

        fun loadEventsUnit(unitId: Long, offsetFromNow: Int)
        fun updateUnit(unitId: Long)

        fun update(update: Boolean, unitId: Long)
    }
}
