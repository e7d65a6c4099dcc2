package com.jalberix.wialon.presentation.main.units

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the unit screen. Nothing is replayed: on a new or restored instance the controller
 * asks the presenter for the saved tab again.
 */
class UnitState : ViewState<UnitContract.ContractView> {

    override fun apply(view: UnitContract.ContractView?, retained: Boolean) {}
}
