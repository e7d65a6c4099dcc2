/*
 * On attach, the presenter reads the stored tab and calls selectTab, which selects that tab in the
 * TabLayout and puts a units or groups list as root of the child router. Tab clicks store the new
 * tab and swap the child. Search text and update calls go to whichever child is on top. currentTab
 * tracks the shown child and keeps it from being rebuilt needlessly.
 */
package com.jalberix.wialon.presentation.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.main.groups.GroupsController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.views.SearchView
import kotlinx.android.synthetic.main.controller_main_content.view.*

/**
 * Units tab of the root: units and groups sub-tabs in one child router, one search field for both
 * and the button that chooses the monitored units or groups.
 */
class MainContentController : BaseController<MainContentContract.ContractView, MainContentContract.Presenter>(),
    MainContentContract.ContractView, SearchHintReadyListener {

    companion object {
        const val TAG = "MainContentController"
    }

    private lateinit var childRouter: Router
    // -1 means no child is shown yet, so the first showTab always builds one.
    private var currentTab = -1

    override fun createPresenter(): MainContentPresenter = component.getMainContentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_main_content).also { view ->
            childRouter = getChildRouter(view.contentContainer)
            view.tabLayout.addTab(view.tabLayout.newTab().setText(R.string.main_tab_units))
            view.tabLayout.addTab(view.tabLayout.newTab().setText(R.string.main_tab_groups))
            view.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Skips the tab already shown, so the stored tab is not rewritten and the
                    // child is not rebuilt.
                    if (tab.position != currentTab) {
                        presenter.setMonitoringTab(tab.position)
                        showTab(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            view.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    currentChild()?.filter(query)
                }
            })
            // Passes true for the units tab and also before any tab is shown; it passes false only
            // on the groups tab.
            view.visibilityButton.setOnClickListener { presenter.changeVisibility(TAG, currentTab != 1) }
            // When the view is rebuilt while the child router kept its controller, currentTab and
            // the hint listener are recovered from that controller.
            if (childRouter.hasRootController()) {
                currentTab = if (childRouter.backstack.first().controller() is GroupsController) 1 else 0
                currentChild()?.setSearchHintReadyListener(this)
            }
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.getMonitoringTab()
    }

    override fun selectTab(tab: Int) {
        // Example: with stored tab 1 and currentTab -1, select() fires onTabSelected, which stores
        // 1 and shows groups, so the showTab below returns at once. If the tab is already
        // selected, no listener fires and the showTab below does the work.
        view?.tabLayout?.getTabAt(tab)?.let { if (!it.isSelected) it.select() }
        showTab(tab)
    }

    private fun showTab(tab: Int) {
        // The root check still lets a child be built when currentTab matches but the router is
        // empty.
        if (tab == currentTab && childRouter.hasRootController()) return
        currentTab = tab
        // A new child starts unfiltered, so the old query is cleared.
        view?.searchView?.clear()
        val child = if (tab == 1) GroupsController() else UnitsListController()
        child.setSearchHintReadyListener(this)
        childRouter.setRoot(RouterTransaction.with(child))
    }

    // Null before onCreateView has made the child router, or when the top child cannot filter.
    private fun currentChild(): FilterableController? =
        if (::childRouter.isInitialized) childRouter.backstack.lastOrNull()?.controller() as? FilterableController else null

    override fun onSearchHintReady(hint: String?) {
        view?.searchView?.hint = hint
    }

    override fun update(isActive: Boolean) {
        if (::childRouter.isInitialized) (childRouter.backstack.lastOrNull()?.controller() as? BaseMvpView)?.update(isActive)
    }
}
