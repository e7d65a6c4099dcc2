/*
 * Shows the units list, filters it by the search query and acts on row clicks, which either
 * trigger an item action or open the unit's info screen. Units are reloaded on attach and on
 * update while active. Each load passes the search hint to the listener set by the parent tab
 * screen. clickProcessing blocks a second opening of the info screen until the controller is
 * attached or updated again.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_units_list.view.*
import java.util.Locale

class UnitsListController : BaseController<UnitsListContract.ContractView, UnitsListContract.Presenter>(),
    UnitsListContract.ContractView, FilterableController {

    private var unitsAdapter: UnitsListAdapter? = null
    private var searchHintReadyListener: SearchHintReadyListener? = null
    /**
     * Set when a plain click opens unit info; cleared on attach and on update while an activity
     * exists.
     */
    private var clickProcessing = false

    override fun createPresenter(): UnitsListPresenter = component.unitsListPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_units_list).also { view ->
            unitsAdapter = UnitsListAdapter(view.recyclerView, object : OnItemClickListener<UnitModel> {
                override fun onItemClick(item: UnitModel, v: View, position: Int) = onUnitClick(item, position)
            }).apply { setHasStableIds(true) }
            view.recyclerView.layoutManager = LinearLayoutManager(view.context)
            view.recyclerView.adapter = unitsAdapter
            view.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any change of scroll state hides the keyboard.
                    hideKeyboard()
                }
            })
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        clickProcessing = false
        // Passes true only when the adapter is empty, as on the first attach; a later attach with
        // units already shown passes false.
        presenter.loadUnits(unitsAdapter?.itemCount == 0)
    }

    private fun onUnitClick(item: UnitModel, itemId: Int) {
        // The Int given by the adapter's listener is compared with these view ids; any other value
        // opens the unit info.
        when (itemId) {
            R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
            R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
            R.id.itemSendCommand -> (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
            // Locale.US keeps a dot as the decimal mark: 55.75 and 37.6 give "55.7500000,
            // 37.6000000".
            R.id.copyCoordinates -> presenter.copyCoordinates(
                String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude))
            else -> {
                // Ignores further plain clicks until the flag is cleared, so unit info opens only
                // once.
                if (clickProcessing) return
                clickProcessing = true
                presenter.goToUnitInfo(item.id, item.name)
            }
        }
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        val view = view ?: return
        setVisible(units.isEmpty(), view.noUnitsTextView)
        unitsAdapter?.update(units)
        // The hint goes to the parent after every load.
        searchHintReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun showProgressBar(show: Boolean) {
        val view = view ?: return
        setVisible(show, view.progressBar)
        // The empty note is hidden while loading, so it does not show under the progress bar.
        if (show) view.noUnitsTextView.setVisibilityGone()
    }

    override fun setLocatorAvailability(isAvailable: Boolean) {
        unitsAdapter?.showLocator = isAvailable
    }

    override fun update(isActive: Boolean) {
        if (activity != null) clickProcessing = false
        // Only an active update reloads, and it passes false.
        if (isActive) presenter.loadUnits(false)
    }

    override fun filter(query: String) {
        // Does nothing before onCreateView has built the adapter.
        unitsAdapter?.filter?.filter(query)
    }

    /**
     * Null when the controller has no activity.
     */
    override fun getSearchHint(position: Int): String? = activity?.getString(R.string.search_among_units)

    override fun setSearchHintReadyListener(listener: SearchHintReadyListener?) {
        searchHintReadyListener = listener
    }
}
