/*
 * Shows groups of units in a list and turns taps and menu picks into presenter calls or
 * full-screen screens. The presenter pushes data in through onGroupsLoaded and showProgressBar.
 * The adapter is a field of the controller, so it outlives the view that onCreateView builds. A
 * fresh view state loads the groups at once, and a restored one reloads them. The clickProcessing
 * flag lets only one unit screen open until update runs again while an activity is attached.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_groups.view.*
import java.util.Locale

class GroupsController : BaseViewStateController<GroupsContract.ContractView, GroupsContract.Presenter, GroupsState>(),
    GroupsContract.ContractView, FilterableController {

    /**
     * Only forwarded to the adapter; this controller keeps no copy of the flag.
     */
    override fun setLocatorAvailability(isAvailable: Boolean) {
        groupsAdapter.showLocator = isAvailable
    }

    override fun createPresenter(): GroupsPresenter = component.groupsPresenter()

    override fun createViewState(): GroupsState = GroupsState()

    /**
     * The argument is true only when the adapter still holds no rows; because the adapter lives on
     * the controller, rows set before the view was rebuilt still count here.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadGroupsItems(groupsAdapter.itemCount == 0)
    }

    /**
     * Uses the presenter's default argument, unlike the explicit flag passed on restore and in
     * update.
     */
    override fun onNewViewStateInstance() {
        presenter.loadGroupsItems()
    }

    /**
     * Created once with the controller and given stable ids; the same instance is attached to
     * every view that onCreateView builds.
     */
    private val groupsAdapter = GroupsAdapter(object : GroupsAdapter.OnClickListener {
        // Group-level menu: the unit ids of the group become a LongArray, and a menu id matching
        // neither check does nothing.
        override fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>) {
            if (item.itemId == R.id.itemSendCommand) {
                (activity!! as MainActivity).showFullScreen(CommandsListController(unitsIds.toLongArray()))
            }
            if (item.itemId == R.id.itemShareLocation) {
                presenter.shareLocation(unitsIds.toLongArray())
            }
        }

        // itemClickType is a popup menu item id from a long press, or 0 from a plain tap, and 0
        // reaches the else branch.
        override fun onItemClick(item: UnitModel, itemClickType: Int) {
            when (itemClickType) {
                R.id.itemNavigationApps -> {
                    // Latitude and longitude are passed as they are, so both are null when the
                    // unit has no position.
                    presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                }
                R.id.itemShareLocation -> {
                    presenter.shareLocation(longArrayOf(item.id))
                }
                R.id.itemSendCommand -> {
                    (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                }
                R.id.copyCoordinates -> {
                    // Locale.US keeps a dot as the decimal separator with seven digits, e.g.
                    // 55.7558261, 37.6173; with no position each field prints as null.
                    val coords = String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude)
                    presenter.copyCoordinates(coords)
                }
                else -> {
                    // Drops a second tap while a unit screen is already being opened; the flag is
                    // cleared only in update.
                    if (clickProcessing) return
                    clickProcessing = true
                    (activity!! as MainActivity).showFullScreen(UnitController(item.id, item.name))
                }
            }
        }
    }).apply { setHasStableIds(true) }

    var searchHintListener: SearchHintReadyListener? = null
    /**
     * Set when a unit screen opens, and cleared in update only while an activity is attached.
     */
    var clickProcessing = false
    /**
     * Gates showProgressBar; when false, both the progress bar and the empty label are left as
     * they are.
     */
    var showProgress = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_groups, container, false)
        val recyclerView = view.recyclerView
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = groupsAdapter
        // View type TYPE_CHILD is never capped in the recycled pool, so its holders are kept
        // instead of dropped.
        recyclerView.recycledViewPool.setMaxRecycledViews(GroupRecyclerAdapter.TYPE_CHILD, Int.MAX_VALUE)
        // Any change of scroll state, including the return to idle, hides the keyboard.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })
        return view
    }

    /**
     * The empty label shows only for an empty list, and the new list replaces the adapter's data.
     */
    override fun onGroupsLoaded(groupsItems: List<GroupModel>) {
        setVisible(groupsItems.isEmpty(), view!!.noGroupsTextView)
        groupsAdapter.setData(groupsItems)
        view?.recyclerView?.invalidate()
        // The hint is null when no activity is attached; the position argument is ignored by
        // getSearchHint.
        searchHintListener?.let { it.onSearchHintReady(getSearchHint(0)) }

    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, view!!.progressBar)
            // Hides the empty label while loading, so it never shows next to the spinner.
            if (show) view!!.noGroupsTextView.setVisibilityGone()
        }
    }

    /**
     * Each update with an attached activity reopens taps; an active update also reloads with the
     * flag set to true.
     */
    override fun update(isActive: Boolean) {
        if (activity != null) {
            clickProcessing = false
        }
        if (isActive) {
            presenter.loadGroupsItems(true)
        }
    }


    /**
     * Goes through the adapter's Android Filter, which publishes its results asynchronously.
     */
    override fun filter(query: String) {
        groupsAdapter.filter.filter(query)
    }

    /**
     * The position is ignored, so every page gets the same hint.
     */
    override fun getSearchHint(position: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    override fun setSearchHintReadyListener(listener: SearchHintReadyListener?) {
        searchHintListener = listener
    }

}
