/*
 * View state with nothing to restore; apply does nothing on restore or retention.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class CommonLoginViewState : ViewState<CommonLoginContract.ContractView> {
    override fun apply(view: CommonLoginContract.ContractView?, retained: Boolean) {}
}
