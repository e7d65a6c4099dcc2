/*
 * Reads and stores the chosen monitoring tab and forwards visibility requests to the navigator.
 * Each read result reaches the view through selectTab.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class MainContentPresenter @Inject constructor(
    private val getMonitoringTab: GetMonitoringTab,
    private val setMonitoringTab: SetMonitoringTab,
    private val appNavigator: AppNavigator
) : MvpBasePresenter<MainContentContract.ContractView>(), MainContentContract.Presenter {

    override fun getMonitoringTab() {
        getMonitoringTab.execute {
            // A failed read falls back to tab 0, the units tab.
            it.either({ ifViewAttached { view -> view.selectTab(0) } }, { tab -> ifViewAttached { view -> view.selectTab(tab) } })
        }
    }

    override fun setMonitoringTab(tab: Int) {
        // Stores the tab without waiting for or reporting a result.
        setMonitoringTab.params(tab).execute()
    }

    override fun changeVisibility(controllerTag: String, unitTab: Boolean) {
        appNavigator.changeVisibility(controllerTag, unitTab)
    }
}
