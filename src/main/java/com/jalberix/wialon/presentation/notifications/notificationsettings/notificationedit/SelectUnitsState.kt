/*
 * View state for the unit selection screen that keeps nothing, so applying it restores no data to
 * the view.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class SelectUnitsState : ViewState<SelectUnitsContract.ContractView> {

    override fun apply(view: SelectUnitsContract.ContractView?, retained: Boolean) {
    }
}
