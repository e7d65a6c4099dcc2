package com.jalberix.wialon.presentation.login.account

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Holds nothing: the adapter of the controller keeps the accounts while the controller lives.
 */
class AccountsListState : ViewState<AccountsListContract.ContractView> {
    override fun apply(view: AccountsListContract.ContractView?, retained: Boolean) {}
}
