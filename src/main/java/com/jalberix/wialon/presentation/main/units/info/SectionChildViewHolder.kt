/*
 * Shows one child row of a grouped list: bind writes a SectionChild's title and value into two
 * TextViews and, when the child's isLinkify flag is set, makes phone numbers and URLs in the value
 * clickable. A long press hands the last bound child to the optional listener with index 0.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.View
import android.widget.TextView

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder

import kotlinx.android.extensions.LayoutContainer

open class SectionChildViewHolder(override val containerView: View,
                                  onItemClickListener: OnItemClickListener<in SectionChild>?)
    : ChildViewHolder<SectionChild>(containerView), LayoutContainer {

    /**
     * Reassigned on each bind so the long-press handler reports the child most recently shown in
     * this row.
     */
    lateinit var item: SectionChild

    init {
        containerView.setOnLongClickListener({ view ->
            onItemClickListener?.onItemClick(item, view, 0)
            // Returning true marks the long press as handled.
            true
        })
    }

    override fun bind(item: SectionChild, position: Int) {
        this.item = item
        containerView.findViewById<TextView>(R.id.titleTextView).text = item.title
        containerView.findViewById<TextView>(R.id.valueTextView).text = item.value
        if (item.isLinkify) {
            containerView.findViewById<TextView>(R.id.valueTextView).linkifyPhonesAndUrls()
        }
    }
}
