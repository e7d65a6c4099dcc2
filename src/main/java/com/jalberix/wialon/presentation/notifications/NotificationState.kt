/*
 * Mosby view state for the notifications screen: applying it calls the view's onRestored when a
 * view exists, and the two setters switch the loading flag.
 */
package com.jalberix.wialon.presentation.notifications

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class NotificationState : ViewState<NotificationContract.ContractView> {

    private var loading = false

    override fun apply(view: NotificationContract.ContractView?, retained: Boolean) {
        view?.onRestored()
    }

    fun setStateLoading() {
        loading = true
    }

    fun setStateNothing() {
        loading = false
    }
}
