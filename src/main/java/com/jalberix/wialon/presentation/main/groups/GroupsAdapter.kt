/*
 * Feeds groups and their units into a two-level list and narrows the groups by a case-insensitive
 * search on their names. setData keeps the full list in items. If a query is active, it reruns the
 * filter; otherwise it passes the full list straight to the base adapter. The filter saves its
 * query in filteringChars so later setData calls repeat it. publishResults hands the matches to
 * the base adapter with expanded states kept.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerItem

class GroupsAdapter(private val onClickListener: OnClickListener) :
    GroupRecyclerAdapter(), Filterable {

    /**
     * Holders read this value each time they open a menu, so setting it reaches holders that
     * already exist.
     */
    var showLocator = false
        set(value) {
            field = value
            // Forces every visible row to rebind after the flag changes.
            notifyDataSetChanged()
        }

    private var items: List<GroupModel> = listOf()
    private var filteredItems: List<GroupModel> = listOf()
    /**
     * Null or empty means no search is active; setData checks this to decide whether to refilter.
     */
    private var filteringChars: CharSequence? = null

    private val filter: Filter = object : Filter() {

        // Under the Android Filter contract this runs on a worker thread, and publishResults later
        // runs on the main thread.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            filteringChars = charSequence
            val filterResults = FilterResults()
            if (charSequence == null || charSequence.isEmpty()) {
                filterResults.values = items

                filterResults.count = items.size
            } else {
                val filteringList =
                    items.filter {
                        // Both sides are lowercased, so the query fleet matches a group named
                        // North Fleet.
                        it.name.toLowerCase().contains(charSequence.toString().toLowerCase())
                    }
                filterResults.values = filteringList
                filterResults.count = filteringList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Only a non-empty list whose first element is a GroupModel is kept; any other result,
            // including no matches, clears the visible groups.
            if (filterResults.values is List<*>) {
                if ((filterResults.values as List<*>).isNotEmpty()) {
                    if ((filterResults.values as List<*>)[0] is GroupModel) {
                        filteredItems = filterResults.values as List<GroupModel>
                        update(filteredItems)
                    } else {
                        filteredItems = emptyList()
                    }
                } else {
                    filteredItems = emptyList()
                }
            } else {
                filteredItems = emptyList()
            }

            update(filteredItems)
        }

    }

    override fun getFilter(): Filter {
        return filter
    }

    // Parents and roots are groups, children are units
    override fun getItemId(position: Int): Long {
        val itemId: Long
        // Uses or, which evaluates both sides. A parent or root row takes its group's id and any
        // other row takes its unit's id; the non-null assertions throw if that model is missing.
        if ((allItemsList[position] as GroupRecyclerItem).isParent
            or (allItemsList[position] as GroupRecyclerItem).isRoot
        ) {
            itemId = ((allItemsList[position] as GroupRecyclerItem).parent!! as GroupModel).id
        } else {
            itemId = ((allItemsList[position] as GroupRecyclerItem).child!! as UnitModel).id
        }
        return itemId
    }

    override fun setData(items: List<GroupModel>, isSaveExpandedStates: Boolean) {
        this.items = items
        // With a query active, the new data appears only once the filter publishes its results.
        if (!filteringChars.isNullOrEmpty()) {
            filter.filter(filteringChars)
        } else {
            filteredItems = items
            super.setData(filteredItems, isSaveExpandedStates)
        }
    }

    private fun update(items: List<GroupModel>) {
        // Expanded states are always kept when filter results replace the list.
        super.setData(items, true)
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(
            parentViewGroup._inflate(R.layout.item_group), { showLocator },
            onClickListener
        )
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        // Unit rows are built in code rather than inflated, and their root gets the app background
        // colour.
        val view = UnitView(childViewGroup.context).apply {
            findViewById<ConstraintLayout>(R.id.unitViewRoot).setBackgroundResource(R.color.app_background)
        }
        // Child rows get the same showLocator lambda and listener as group rows.
        return ItemViewHolder(view, { showLocator }, onClickListener)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A root gets a group row; every other type is handled by the base adapter.
        if (viewType == TYPE_ROOT) {
            return GroupViewHolder(viewGroup._inflate(R.layout.item_group), { showLocator }, onClickListener)
        }
        return super.onCreateViewHolder(viewGroup, viewType)
    }

    /**
     * Both holder types receive this listener; GroupViewHolder calls onMenuItemClick with the unit
     * ids of its bound group.
     */
    interface OnClickListener {
        fun onItemClick(item: UnitModel, id: Int)
        fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>)
    }

}
