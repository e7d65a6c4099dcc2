/*
 * Empty view state for the single login screen; nothing is replayed on restore.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class SingleLoginViewState : ViewState<SingleLoginContract.ContractView> {
    override fun apply(view: SingleLoginContract.ContractView?, retained: Boolean) {}
}
