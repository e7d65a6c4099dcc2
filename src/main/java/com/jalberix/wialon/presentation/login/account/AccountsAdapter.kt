/*
 * Holds the accounts list and marks the accounts whose name equals the one in progress, showing
 * them with a progress bar. Every change rebinds all rows.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate

class AccountsAdapter : RecyclerView.Adapter<AccountViewHolder>() {

    private val items: MutableList<Account> = ArrayList()
    /**
     * Null means no row is busy; showProgress sets it and stopProgress clears it.
     */
    private var progressAccountName: String? = null
    /**
     * Listeners are handed to rows at bind time, so rows bound before a listener is set keep the
     * old one until they are rebound.
     */
    private var onItemClickListener: OnItemClickListener<Account>? = null
    private var onItemRemoveClickListener: AccountViewHolder.OnItemRemoveClickListener? = null

    fun setData(accounts: List<Account>) {
        items.clear()
        items.addAll(accounts)
        notifyDataSetChanged()
    }

    fun showProgress(accountName: String) {
        progressAccountName = accountName
        notifyDataSetChanged()
    }

    fun stopProgress() {
        progressAccountName = null
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<Account>) {
        onItemClickListener = listener
    }

    fun setOnItemRemoveClickListener(listener: AccountViewHolder.OnItemRemoveClickListener) {
        onItemRemoveClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AccountViewHolder(parent._inflate(R.layout.item_account))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val item = items[position]
        // A row is busy when its account name equals the name in progress.
        holder.bind(item, item.name == progressAccountName, onItemClickListener, onItemRemoveClickListener)
    }
}
