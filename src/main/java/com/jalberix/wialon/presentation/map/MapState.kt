package com.jalberix.wialon.presentation.map

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The map keeps its own state; nothing is re-applied to a recreated view.
 */
class MapState : ViewState<MapContract.ContractView> {

    override fun apply(view: MapContract.ContractView?, retained: Boolean) {
    }
}
