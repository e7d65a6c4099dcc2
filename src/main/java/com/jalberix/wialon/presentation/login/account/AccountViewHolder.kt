/*
 * Binds one account row: its name, and either a progress bar or a remove button.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.item_account.view.*

class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnItemRemoveClickListener {
        fun onItemRemoveClick(item: Account, v: View, position: Int)
    }

    fun bind(item: Account, inProgress: Boolean, onItemClickListener: OnItemClickListener<Account>?,
             onItemRemoveClickListener: OnItemRemoveClickListener?) {
        itemView.accountName.text = item.name
        setVisible(inProgress, itemView.progressBar)
        // Progress and the remove button are never shown together, so a busy row offers no remove
        // button.
        setVisible(!inProgress, itemView.removeButton)
        // adapterPosition is read at click time, so it gives the row's position then, not at bind
        // time.
        itemView.setOnClickListener { onItemClickListener?.onItemClick(item, it, adapterPosition) }
        itemView.removeButton.setOnClickListener { onItemRemoveClickListener?.onItemRemoveClick(item, it, adapterPosition) }
    }
}
