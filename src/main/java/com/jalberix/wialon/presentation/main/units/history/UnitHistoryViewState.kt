package com.jalberix.wialon.presentation.main.units.history

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Nothing is replayed: the controller asks for the calendar and today's events again.
 */
class UnitHistoryViewState : ViewState<UnitHistoryContract.ContractView> {

    override fun apply(view: UnitHistoryContract.ContractView?, retained: Boolean) {}
}
