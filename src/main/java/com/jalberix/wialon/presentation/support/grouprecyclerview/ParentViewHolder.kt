package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a parent row. A tap on the row expands or collapses it (through the adapter).
 */
abstract class ParentViewHolder<P, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var isExpanded = false

    abstract fun bind(parent: P, position: Int)

    open fun onExpansionToggled(isExpanded: Boolean) {}
}
