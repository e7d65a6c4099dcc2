package com.jalberix.wialon.presentation.main.visibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import com.jalberix.wialon.presentation.support.views.SearchView
import kotlinx.android.synthetic.main.controller_content_visibility.view.*
import kotlinx.android.synthetic.main.item_content_visibility.view.*
import javax.inject.Inject

/**
 * Chooses which units (unitTab) or groups are monitored; Done saves the choice on the server.
 */
class ContentVisibilityController(private val unitTab: Boolean) :
    BaseController<ContentVisibilityContract.ContractView, ContentVisibilityContract.Presenter>(),
    ContentVisibilityContract.ContractView {

    @Inject
    lateinit var visibilityPresenter: ContentVisibilityPresenter

    private val states = LinkedHashMap<ContentVisibilityItem, Boolean>()
    private val itemsAdapter = ItemsAdapter()

    init {
        args.putBoolean(ARG_UNIT_TAB, unitTab)
    }

    constructor(args: Bundle) : this(args.getBoolean(ARG_UNIT_TAB))

    override fun createPresenter(): ContentVisibilityPresenter {
        component.inject(this)
        return visibilityPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_content_visibility).also { view ->
            view.toolbar.setTitle(if (unitTab) R.string.visibility_units_title else R.string.visibility_groups_title)
            view.toolbar.setNavigationOnClickListener { router.popController(this) }
            view.doneButton.setOnClickListener { presenter.save(unitTab, states) }
            view.recyclerView.layoutManager = LinearLayoutManager(view.context)
            view.recyclerView.adapter = itemsAdapter
            view.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) = itemsAdapter.filter(query)
            })
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (states.isEmpty()) presenter.loadItems(unitTab)
    }

    override fun onItemsLoaded(items: List<ContentVisibilityItem>, checkedIds: List<Long>) {
        states.clear()
        items.forEach { states[it] = checkedIds.contains(it.id) }
        itemsAdapter.setData(items)
        view?.let { setVisible(items.isEmpty(), it.noItemsTextView) }
    }

    override fun showProgressBar(show: Boolean) {
        view?.let { setVisible(show, it.progressBar) }
    }

    override fun onSaved() {
        router.popController(this)
    }

    override fun onError() {
        activity?.let { showErrorAlert(it.getString(R.string.visibility_error)) }
    }

    override fun update(isActive: Boolean) {}

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {

        private var items: List<ContentVisibilityItem> = emptyList()
        private var shownItems: List<ContentVisibilityItem> = emptyList()
        private var query = ""

        fun setData(items: List<ContentVisibilityItem>) {
            this.items = items
            filter(query)
        }

        fun filter(query: String) {
            this.query = query
            shownItems = items.filter { it.name.contains(query, ignoreCase = true) }
            notifyDataSetChanged()
        }

        override fun getItemCount() = shownItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_content_visibility))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(shownItems[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
            private lateinit var item: ContentVisibilityItem

            init {
                v.checkableLayout.setOnCheckableClickListener(object : OnCheckableClickListener {
                    override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                        states[item] = isChecked
                    }
                })
            }

            fun bind(item: ContentVisibilityItem) {
                this.item = item
                v.checkableLayout.isChecked = states[item] == true
                v.unitIconImageView.setIconUrl(item.iconUrl)
                v.unitNameTextView.text = item.name
            }
        }
    }

    companion object {
        private const val ARG_UNIT_TAB = "UnitTab"
    }
}
