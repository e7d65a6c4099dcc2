/*
 * Flattens the sections into one list of rows, each Section followed by its children. The view
 * type comes from each row's class, and binding casts the row back to that class.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

/**
 * Sections of the unit info tab, each followed by its rows.
 */
class SectionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds both Section and SectionChild objects. Their order defines the adapter positions.
     */
    private val rows = mutableListOf<Any>()

    fun setData(sections: List<Section>) {
        // Replaced as a whole. An empty list of sections clears every row.
        rows.clear()
        sections.forEach { rows.add(it); rows.addAll(it.getChildList()) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is Section) TYPE_SECTION else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_SECTION) SectionRootViewHolder(parent._inflate(R.layout.item_section_root), null)
        else SectionChildViewHolder(parent._inflate(R.layout.item_section_child), null)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // The cast holds because the view type was chosen from the same row's class.
        if (holder is SectionRootViewHolder) holder.bind(row as Section, position)
        else (holder as SectionChildViewHolder).bind(row as SectionChild, position)
    }

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_CHILD = 1
    }
}
