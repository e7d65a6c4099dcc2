/*
 * Shows the header row of one Section in a grouped list, with its name and value in two TextViews.
 * Like the child rows, it keeps the bound Section so a long press can pass it to the optional
 * listener with index 0.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.View
import android.widget.TextView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder

import kotlinx.android.extensions.LayoutContainer

class SectionRootViewHolder(override val containerView: View,
                            onItemClickListener: OnItemClickListener<in Section>?)
    : ParentViewHolder<Section, SectionChild>(containerView), LayoutContainer {

    private lateinit var item: Section

    init {
        containerView.setOnLongClickListener { view ->
            onItemClickListener?.onItemClick(item, view, 0)
            true
        }
    }

    override fun bind(item: Section, position: Int) {
        // Stored before the views are filled so the long-press handler reports this section.
        this.item = item
        containerView.findViewById<TextView>(R.id.titleTextView).text = item.name
        containerView.findViewById<TextView>(R.id.valueTextView).text = item.value
    }
}
