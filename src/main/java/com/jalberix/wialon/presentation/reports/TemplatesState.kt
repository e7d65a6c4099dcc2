package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Holds nothing: the controller reloads the templates on every (re)created view.
 */
class TemplatesState : ViewState<TemplatesContract.ContractView> {
    override fun apply(view: TemplatesContract.ContractView?, retained: Boolean) {}
}
