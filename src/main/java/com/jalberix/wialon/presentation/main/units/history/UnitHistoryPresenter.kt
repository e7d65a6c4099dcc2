/*
 * Drives the unit history screen through interactors. The server time with its zone fills the
 * calendar, and LoadEvents fetches a unit's events, either for a chosen offset or as a refresh.
 * Results reach the view only while it is attached. A failed refresh goes to updateFail, and a
 * successful one goes to updateEvents.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.LoadEvents
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import javax.inject.Inject

class UnitHistoryPresenter @Inject constructor(
    private val loadEvents: LoadEvents,
    private val listenEvents: ListenEvents,
    private val appNavigator: AppNavigator,
    private val serverTimeWithZone: GetServerTimeWithZone
) : MvpBasePresenter<UnitHistoryContract.ContractView>(), UnitHistoryContract.Presenter {

    override fun update(update: Boolean, unitId: Long) {
    }

    override fun fillCalendar() {
        serverTimeWithZone.execute(FillCalendarCallback(this))
    }

    override fun updateUnit(unitId: Long) {
        // A refresh always uses offset 0. In the Either, the left branch carries the failure and
        // the right branch carries the loaded events.
        loadEvents.params(unitId, 0, true).execute { either ->
            either.either({
                ifViewAttached { view ->
                    view.updateFail()
                }
            }, { events ->
                ifViewAttached { view ->
                    view.updateEvents(events)
                }
            })
        }
    }

    override fun loadEventsUnit(unitId: Long, offsetFromNow: Int) {
        loadEvents.params(unitId, offsetFromNow, true).execute(LoadEventsUnitCallback(this))
    }

    override fun attachView(view: UnitHistoryContract.ContractView) {
        super.attachView(view)
    }
}
