/*
 * Lets the user pick units or groups from a searchable, checkable list and hands the picked items
 * back to the target controller. The Bundle holds the starting selection and tab so the controller
 * can be rebuilt. The selector's tab listener asks the presenter for that tab's items,
 * onItemsLoaded feeds them to ItemsAdapter, and the search box filters the adapter. Both tabs
 * share selectedItems, keyed by isUnits.toInt(); the view holders read it when binding and write
 * it when toggled.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.toInt
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.support.RecyclerSelector
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import com.jalberix.wialon.presentation.support.views.SearchView
import kotlinx.android.synthetic.main.controller_notification_select_units.view.*
import kotlinx.android.synthetic.main.item_content_visibility.view.*

class SelectUnitsController<T> : BaseViewStateController<SelectUnitsContract.ContractView, SelectUnitsContract.Presenter, SelectUnitsState>, SelectUnitsContract.ContractView
        where T : Controller, T : SelectUnitsController.ItemsListener {
    companion object {

        /**
         * Bundle keys written by the listener constructor and read back by the Bundle constructor,
         * so the selection survives when the controller is re-created from its args.
         */
        private const val SELECTED_GROUP_ITEM = "selectedGroupItem"
        private const val SELECTED_UNIT_ITEM = "selectedUnitItem"
        private const val IS_UNITS = "isUnits"

        // Keys of selectedItems and ids of the selector tabs
        private const val GROUPS = 0
        private const val UNITS = 1
    }

    // Checked items per tab; each tab keeps its own list while the user switches tabs, and only
    // the current tab's list is sent on done.
    private var selectedItems: MutableMap<Int, MutableList<ItemModel>> = mutableMapOf(GROUPS to ArrayList(), UNITS to ArrayList())
    // Picks which list in selectedItems is read and changed; set from args, then by each tab
    // change.
    private var isUnits: Boolean = true
    // -1 matches no tab id, so the first tab selection of each created view loads items.
    private var selectedTab = -1L

    private val itemsAdapter = ItemsAdapter()

    override fun createPresenter(): SelectUnitsContract.Presenter = component.selectUnitsPresenter

    override fun createViewState(): SelectUnitsState = SelectUnitsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_notification_select_units, container, false)
        selectedTab = -1L
        view.selector.addItem(UNITS.toLong(), activity!!.getString(R.string.tab_units))
        view.selector.addItem(GROUPS.toLong(), activity!!.getString(R.string.tab_groups))
        view.selector.setOnItemSelectedListener(object : RecyclerSelector.OnItemSelectedListener {
            override fun onItemSelected(itemId: Long) {
                // Reselecting the current tab does nothing, so it neither reloads nor wipes the
                // search text.
                if (selectedTab != itemId) {
                    presenter.loadItems(itemId == UNITS.toLong())
                    isUnits = itemId == UNITS.toLong()
                    selectedTab = itemId
                    // Clears the query left from the other tab, since setData shows the new items
                    // unfiltered.
                    view.searchView.clear()
                    hideKeyboard()
                }
            }
        })
        view.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        view.recyclerView.setHasFixedSize(true)
        view.recyclerView.layoutManager = LinearLayoutManager(view.context)
        view.recyclerView.adapter = itemsAdapter
        view.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })
        view.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                itemsAdapter.filter.filter(query)
            }
        })
        // Passes the current tab's list itself, not a copy, to the target controller set by the
        // listener constructor; the cast fails if the target is not an ItemsListener.
        view.doneImageButton.setOnClickListener {
            hideKeyboard()
            (targetController as ItemsListener).itemChanged(selectedItems[isUnits.toInt()]!!)
        }
        // Done starts hidden when nothing is selected on the current tab; onItemChecked updates it
        // afterwards.
        setVisible(selectedItems[isUnits.toInt()]!!.isNotEmpty(), view.doneImageButton)
        return view
    }

    // Like onNewViewStateInstance, shows progress until onItemsLoaded or onFailure hides it, and
    // selects the tab given by isUnits.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)
        view?.selector?.selectItem(isUnits.toInt())
    }

    // Shows the empty-list message but leaves any items already in the adapter.
    override fun onFailure() {
        view?.noObjectsTextView?.setVisibilityVisible()
        showProgressBar(false)
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        itemsAdapter.setData(items)
        view?.noObjectsTextView?.let { setVisible(items.isEmpty(), it) }
        showProgressBar(false)
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        view?.selector?.selectItem(isUnits.toInt())
    }

    // Progress bar and list are shown alternately; view!! throws if called while no view is
    // attached.
    fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)
        setVisible(!show, view!!.recyclerView)
    }

    // Used when the controller is re-created; missing lists become empty and a missing IS_UNITS
    // flag reads as false.
    constructor(args: Bundle) : super(args) {
        selectedItems[GROUPS] = args.getParcelableArrayList<ItemModel>(SELECTED_GROUP_ITEM) ?: ArrayList()
        selectedItems[UNITS] = args.getParcelableArrayList<ItemModel>(SELECTED_UNIT_ITEM) ?: ArrayList()
        isUnits = args.getBoolean(IS_UNITS)
    }

    // The given selection goes only to the isUnit tab; both lists are then copied into args, so
    // later checks do not change the saved args.
    constructor(isUnit: Boolean, selectedItems: List<ItemModel>?, listener: T) : super() {
        selectedItems?.let {
            this.selectedItems[isUnit.toInt()]?.addAll(selectedItems)
        }
        this.isUnits = isUnit
        args.putParcelableArrayList(SELECTED_UNIT_ITEM, this.selectedItems[UNITS]?.let { ArrayList(it) })
        args.putParcelableArrayList(SELECTED_GROUP_ITEM, this.selectedItems[GROUPS]?.let { ArrayList(it) })
        args.putBoolean(IS_UNITS, isUnit)
        targetController = listener
    }

    interface ItemsListener {
        fun itemChanged(selectedItems:List<ItemModel>)
    }

    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), Filterable {

        /**
         * Full list as last loaded; the filter always searches this, while shownItems is what the
         * rows show.
         */
        var items: List<ItemModel> = emptyList()
        private val filter = object : Filter() {
            // Filter runs this off the main thread. setData swaps in a new list instead of
            // changing the one read here.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString().orEmpty()
                val filtered = if (query.isEmpty()) {
                    items.toList()
                } else {
                    // Case-insensitive substring match on name; items with a null name appear only
                    // when the query is empty. For example, query "tr" over names "Truck 1", "Car"
                    // and null keeps only "Truck 1".
                    items.filter { it.name?.contains(query, ignoreCase = true) == true }
                }
                val results = FilterResults()
                results.values = filtered
                results.count = filtered.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Results that are not a list give an empty list instead of a crash.
                shownItems = results?.values as? List<ItemModel> ?: emptyList()
                notifyDataSetChanged()
            }
        }
        private val itemCheckedListener: OnItemCheckedListener = OnItemCheckedListener()
        override fun getFilter(): Filter {
            return filter
        }

        var shownItems: List<ItemModel> = emptyList()

        /**
         * Stores a copy for filtering but shows the list as given, without applying any query
         * typed before.
         */
        fun setData(items: List<ItemModel>) {
            this.items = items.toList()
            this.shownItems = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(parent._inflate(R.layout.item_content_visibility))

        override fun getItemCount(): Int = shownItems.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            lateinit var item: ItemModel

            init {
                v.checkableLayout.setOnCheckableClickListener(CheckableClickListener())
            }

            fun bind(item: ItemModel) {
                this.item = item
                // Checked state comes from the current tab's selection via contains, so matching
                // depends on ItemModel's equals.
                v.checkableLayout.isChecked = selectedItems[isUnits.toInt()]!!.contains(item)
                v.unitIconImageView.setIconUrl(item.iconUrl)
                v.unitNameTextView.text = item.name
            }

            private inner class CheckableClickListener : OnCheckableClickListener {

                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    // adapterPosition indexes shownItems, the filtered list, not items.
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }

        inner class OnItemCheckedListener {

            /**
             * Adds or removes the row's item in the current tab's selection, then shows done only
             * while that selection is non-empty.
             */
            fun onItemChecked(position: Int, isChecked: Boolean) {
                val unit = shownItems[position]
                if (isChecked)
                    selectedItems[isUnits.toInt()]!!.add(unit)
                else
                    selectedItems[isUnits.toInt()]!!.remove(unit)
                setVisible(selectedItems[isUnits.toInt()]!!.isNotEmpty(), view!!.doneImageButton)
            }
        }
    }
}
