package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Holds nothing: the controller reloads the items on every (re)created view.
 */
class ItemsState : ViewState<ItemsContract.ContractView> {
    override fun apply(view: ItemsContract.ContractView?, retained: Boolean) {}
}
