/*
 * Contract between the main activity's view and its presenter: screen-mode and keep-screen-on
 * switches on the view, and start, connectivity and power events on the presenter.
 */
package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface MainContract {

    interface ContractView : MvpView {
        /**
         * Receives the stored screen-on mode after each settings load.
         */
        fun initScreenMode(mode: Int)
        fun enableKeepScreenOn()
        fun disableKeepScreenOn()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun onStart()
        fun onConnectivityRestored()
        fun onPowerConnected()
        fun onPowerDisconnected()
    }
}
