/*
 * Base holder for child rows in a grouped list; the adapter calls bind with the child item and its
 * adapter position.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ChildViewHolder<C>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: C, position: Int)
}
