/*
 * Backs the unit search list on the map: a RecyclerView adapter that shows only the units whose
 * names match the last query run through its Filter. setUnitData replaces the full set and empties
 * the visible list, so nothing shows until the filter runs again. performFiltering then scans a
 * copy of the full set on the filter's worker thread, and publishResults swaps in the matches and
 * redraws. A row tap reports the shown item and its position to the optional listener.
 */
package com.jalberix.wialon.presentation.map

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.views.IconImageView

import kotlinx.android.extensions.LayoutContainer

class SearchUnitsOnMapAdapter(onItemClickListener: OnItemClickListener<in ContentVisibilityItem>?) : RecyclerView.Adapter<SearchUnitsOnMapAdapter.SearchUnitsOnMapViewHolder>(),
    Filterable {

    /**
     * items holds every unit from setUnitData. mUnits holds only what the filter last published,
     * and getItemCount counts mUnits alone. items is locked while setUnitData refills it, and the
     * filter thread reads a copy taken under the same lock.
     */
    private val items: MutableList<ContentVisibilityItem> = ArrayList()
    /**
     * Assigned in init; when null, row taps do nothing.
     */
    private val onItemClickListener: OnItemClickListener<in ContentVisibilityItem>?
    private var mUnits: MutableList<ContentVisibilityItem> = ArrayList()

    override fun getFilter(): Filter {
        return filter
    }

    private val filter: Filter = object : Filter() {
        // toLowerCase below uses the default locale, which this suppression accepts.
        @SuppressLint("DefaultLocale")
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults =
                FilterResults()
            // A null or empty query leaves values null, which publishResults turns into an empty
            // list, so clearing the search hides every row rather than showing all.
            if (charSequence != null && charSequence.isNotEmpty()) {
                val filteredList =
                    ArrayList<ContentVisibilityItem>()

                // Iterating a snapshot lets setUnitData refill items meanwhile without a
                // ConcurrentModificationException.
                for (contentVisibilityItem: ContentVisibilityItem in synchronized(items) { ArrayList(items) }) {
                    val unitName = contentVisibilityItem.name.toLowerCase()
                    val query = charSequence.toString().toLowerCase()
                    // Matching is a case-insensitive substring test: query "tr" matches both
                    // "Truck 1" and "Petrol van".
                    if (unitName.contains(query)) filteredList.add(
                        contentVisibilityItem
                    )
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The cast is unchecked; values is only ever set to the ArrayList built in
            // performFiltering.
            mUnits = if (filterResults.values != null) {
                filterResults.values as MutableList<ContentVisibilityItem>
            } else {
                ArrayList()
            }
            notifyDataSetChanged()
        }
    }

    fun setUnitData(units: List<UnitModel>) {
        synchronized(items) {
            items.clear()
            // Clearing mUnits as well keeps matches from the old data from staying on screen.
            mUnits.clear()
            for (unit in units) {
                items.add(ContentVisibilityItem(unit))
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUnitsOnMapViewHolder {
        return SearchUnitsOnMapViewHolder(parent._inflate(R.layout.item_search_on_map))
    }

    override fun getItemCount(): Int {
        return mUnits.size
    }

    override fun onBindViewHolder(holder: SearchUnitsOnMapViewHolder, position: Int) {
        holder.bind(mUnits[position])
        holder.itemView.setOnClickListener {
            // position is captured at bind time, so it is the row index when bound, not
            // necessarily when clicked.
            onItemClickListener?.onItemClick(mUnits[position], holder.itemView, position)
        }
    }

    inner class SearchUnitsOnMapViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(contentVisibilityItem: ContentVisibilityItem) {
            // Both views are looked up on every bind rather than cached in the holder.
            containerView.findViewById<TextView>(R.id.unitNameTextView).text = contentVisibilityItem.name
            containerView.findViewById<IconImageView>(R.id.unitIconImageView)
                .setIconUrl(contentVisibilityItem.iconUrl)
        }
    }

    init {
        this.onItemClickListener = onItemClickListener
    }
}
