/*
 * Handles clicks on a totals row by reporting its event to the adapter's listener and moving the
 * adapter's selection to this row.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View

internal class TotalViewHolderClickListener(private val holder: EventsListAdapter.TotalViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.isClickable) {
            holder.adapter.itemClickListener?.onItemClick(holder.unitEvent, view, holder.adapterPosition)
            // The old selected row is redrawn first, then the new one, so that only one row stays
            // highlighted.
            holder.adapter.notifyItemChanged(holder.adapter.selectedItem)
            holder.adapter.selectedItem = holder.adapterPosition
            holder.adapter.notifyItemChanged(holder.adapter.selectedItem)
        }
    }
}
