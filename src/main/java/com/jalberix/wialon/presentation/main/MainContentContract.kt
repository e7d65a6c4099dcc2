package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Contract for the tab screen holding units and groups: the presenter reads and stores the chosen
 * tab and forwards visibility requests.
 */
interface MainContentContract {

    interface ContractView : BaseMvpView {
        /**
         * 0 is the units tab, 1 the groups tab.
         */
        fun selectTab(tab: Int)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getMonitoringTab()
        fun setMonitoringTab(tab: Int)
        fun changeVisibility(controllerTag: String, unitTab: Boolean)
    }
}
