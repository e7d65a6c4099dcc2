/*
 * Loads items for the isUnits flag through the presenter and lists them, letting the user narrow
 * the list from a search view and pick one. The flag and the preselected id are written to the
 * args Bundle, so the Bundle constructor can rebuild the screen from them. Either view-state
 * callback starts a load with the progress bar shown, and onItemsLoaded or onFailure hides it
 * again. The inner adapter keeps the full list beside the list on screen, and its Filter swaps the
 * shown list. A tapped row is passed to the target controller, and then this controller pops
 * itself.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.IconImageView
import com.jalberix.wialon.presentation.support.views.SearchView

/**
 * The bound on T means the listener is both a Controller and an ItemsListener, so it can be stored
 * as targetController and cast back in the click handler.
 */
class ItemsController<T : Controller> : BaseViewStateController<ItemsContract.ContractView, ItemsContract.Presenter, ItemsState>, ItemsContract.ContractView where T : ItemsController.ItemsListener {

    private val itemsAdapter = ItemsAdapter()

    /**
     * Marks the preselected row. With -1, no row shows a check mark unless an item really has id
     * -1.
     */
    private var selectedItemId: Long = -1
    private var isUnits: Boolean = true

    /**
     * Reads the keys that the other constructor writes. Bundle.getLong returns 0 when the key is
     * absent.
     */
    constructor(args: Bundle) : super(args) {
        selectedItemId = args.getLong("selectedItem")
        isUnits = args.getBoolean("isUnits")
    }

    constructor(isUnit: Boolean, selectedItemId: Long, listener: T) : super() {
        this.selectedItemId = selectedItemId
        this.isUnits = isUnit

        args.putLong("selectedItem", selectedItemId)
        args.putBoolean("isUnits", isUnit)
        // Kept as targetController rather than in a field, which lets Conductor restore the link
        // along with the args.
        targetController = listener
    }

    override fun createPresenter(): ItemsContract.Presenter {
        return component.itemsPresenter
    }

    override fun createViewState(): ItemsState {
        return ItemsState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_reports_items, container, false)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = itemsAdapter
        }

        val searchView = view.findViewById<SearchView>(R.id.searchView)
        searchView.setOnSearchQueryListener(object: SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                itemsAdapter.filter.filter(query)
            }
        })

        return view
    }

    /**
     * Items are not kept in ItemsState, so a restored screen fetches them again just like a new
     * one.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)

        presenter.loadItems(isUnits)
    }

    override fun onFailure() {
        view?.findViewById<TextView>(R.id.noObjectsTextView)?.setVisibilityVisible()
        showProgressBar(false)
    }

    /**
     * An empty result leaves the adapter's previous data in place and only shows the empty-state
     * text.
     */
    override fun onItemsLoaded(items: List<ItemModel>) {
        if (items.isNotEmpty()) {
            itemsAdapter.setData(items)
        } else {
            view?.findViewById<TextView>(R.id.noObjectsTextView)?.setVisibilityVisible()
        }
        showProgressBar(false)
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)

        presenter.loadItems(isUnits)
    }

    /**
     * Needs an attached view, because view!! throws otherwise. The progress bar and the list
     * always get opposite visibility.
     */
    fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.findViewById<ProgressBar>(R.id.progressBar))
        setVisible(show.not(), view!!.findViewById<RecyclerView>(R.id.recyclerView))
    }

    inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>(), Filterable {

        /**
         * The full loaded list that the filter searches. shownItems holds what the rows display.
         */
        private var items: List<ItemModel> = listOf()

        var shownItems: List<ItemModel> = listOf()

        private val filter = object : Filter() {
            // Android runs this off the main thread; setData swaps in a new list instead of
            // changing the one read here. It matches case-insensitive substrings, so
            // "tr" matches "Truck 1" and "TRAILER". Null names throw.
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                val results = Filter.FilterResults()

                // A null or empty query brings back the full list.
                if (charSequence.isNullOrEmpty()) {
                    results.values = items
                    results.count = items.size
                } else {
                    val filteredList = mutableListOf<ItemModel>()
                    for (item in items) {
                        if (item.name!!.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(item)
                        }
                    }
                    results.values = filteredList
                    results.count = filteredList.size
                }
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // Runs on the main thread. values is untyped, so it is cast back to the list built
                // in performFiltering.
                shownItems = filterResults.values as List<ItemModel>
                notifyDataSetChanged()
            }
        }

        override fun getFilter(): Filter {
            return filter
        }

        fun setData(items: List<ItemModel>) {
            // Stores a copy, so later changes to the caller's list don't reach the filter. The
            // current query is not applied again: new data shows unfiltered until the search text
            // changes.
            this.items = items.toList()

            shownItems = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(parent._inflate(R.layout.item_report_object))

        override fun getItemCount(): Int = shownItems.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        inner class ViewHolder(val v: View) : RecyclerView.ViewHolder(v) {

            lateinit var item: ItemModel

            init {
                // The listener is set once for each holder and reads the lateinit item, so a
                // recycled holder reports whatever item bind set last.
                v.setOnClickListener {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()

                    (targetController as ItemsListener).itemChanged(item)
                    router.popController(this@ItemsController)
                }
            }

            fun bind(item: ItemModel) {
                this.item = item

                // Holders are recycled, so both branches are needed. With selectedItemId 42, only
                // a row whose id is 42 keeps its check mark, and a reused holder that showed one
                // gets it cleared.
                if (item.id == selectedItemId) {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()
                } else {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                }

                v.findViewById<IconImageView>(R.id.unitIconImageView).setIconUrl(item.iconUrl)
                v.findViewById<TextView>(R.id.unitNameTextView).text = item.name
            }
        }
    }

    /**
     * Implemented by the controller that opens this screen, which gets the chosen item.
     */
    interface ItemsListener {
        fun itemChanged(currentItem: ItemModel)
    }
}
