package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Nothing to replay: the presenter pushes the badges again on every attach.
 */
class RootState : ViewState<RootContract.ContractView> {

    override fun apply(view: RootContract.ContractView?, retained: Boolean) {}
}
