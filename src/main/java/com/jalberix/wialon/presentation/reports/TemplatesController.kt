/*
 * Shows report templates in a searchable list and lets the user pick one. Whether the view state
 * is new or restored, the presenter is asked to load templates. Results go to the inner adapter,
 * and an empty list or a failure reveals the no-templates text. Search text drives the adapter's
 * Filter, which keeps names containing the query regardless of case. Tapping a row records the
 * choice, hands it to the target controller through TemplatesListener and pops this controller off
 * the router.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.reports.TemplatesContract.ContractView
import com.jalberix.wialon.presentation.reports.TemplatesContract.Presenter
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.views.SearchView

/**
 * T only types the first constructor's listener. It must be a Controller so it can become the
 * target controller, and a TemplatesListener so the adapter's cast succeeds.
 */
class TemplatesController<T> : BaseViewStateController<ContractView, Presenter, TemplatesState>, ContractView
        where T: Controller, T: TemplatesController.TemplatesListener {

    private val templatesAdapter = TemplatesAdapter()
    private var selectedTemplate: TemplateModel? = null

    // The selection is written to args so that recreating the controller through the Bundle
    // constructor restores it. The listener becomes the target controller, which the adapter later
    // calls back.
    constructor(selectedTemplate: TemplateModel?, listener: T): super() {
        this.selectedTemplate = selectedTemplate
        this.args.putParcelable("selectedTemplate", selectedTemplate)
        this.targetController = listener
    }

    constructor(args: Bundle): super(args) {
        // Reads the same key the other constructor writes; a null selection leaves every row
        // without a check mark.
        selectedTemplate = args.getParcelable("selectedTemplate")
    }

    // Only reveals the message; rows already in the list stay as they are.
    override fun failure() {
        view?.findViewById<TextView>(R.id.noTemplatesTextView)?.setVisibilityVisible()
    }

    override fun createPresenter(): Presenter = component.templatesPresenter

    // Restoring the view state reloads templates the same way a new state does.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadTemplates()
    }

    override fun onTemplatesLoaded(templates: List<TemplateModel>) {
        // An empty result leaves the adapter's data unchanged and only shows the message.
        if (templates.isNotEmpty()) {
            templatesAdapter.setData(templates)
        } else {
            view?.findViewById<TextView>(R.id.noTemplatesTextView)?.setVisibilityVisible()
        }
    }

    override fun onNewViewStateInstance() {
        presenter.loadTemplates()
    }

    override fun createViewState(): TemplatesState = TemplatesState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_reports_templates, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            setHasFixedSize(true)
            // The adapter does not override getItemViewType, so every row has view type 0, and
            // this lets the pool keep all recycled rows.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(view.context)

            adapter = templatesAdapter
        }

        // Every text change starts a new filter pass with the current query.
        view.findViewById<SearchView>(R.id.templatesSearchView).setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                templatesAdapter.filter.filter(query)
            }
        })

        return view
    }

    inner class TemplatesAdapter: RecyclerView.Adapter<TemplatesAdapter.ViewHolder>(), Filterable {

        /**
         * The last query passed to the filter, kept so setData can apply it to new data.
         */
        var filteringChars: CharSequence? = null

        /**
         * The full unfiltered data; shownTemplates holds what the list actually displays.
         */
        var templates: MutableList<TemplateModel> = mutableListOf()

        override fun getFilter(): Filter = customFilter

        var shownTemplates: List<TemplateModel> = listOf()

        private val customFilter = object : Filter() {
            // Runs on the Filter's worker thread. For example, the query "Trip" keeps a template
            // named "daily trip", since both sides are lower-cased before the contains check.
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                filteringChars = charSequence

                val results = FilterResults()
                if (charSequence == null || charSequence.isEmpty()) {
                    results.values = templates
                    results.count = templates.size
                } else {
                    val filteredList = ArrayList<TemplateModel>()
                    for (template in templates) {
                        if (template.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(template)
                        }
                    }

                    results.values = filteredList
                    results.count = filteredList.size
                }

                return results
            }

            // Runs on the main thread: it swaps in the result, redraws all rows and scrolls back
            // to the top so the first match is visible.
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                shownTemplates = filterResults.values as List<TemplateModel>

                notifyDataSetChanged()

                view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            }
        }

        fun setData(templates: List<TemplateModel>) {
            // A new list, so a filter running off the main thread never sees this one change.
            this.templates = templates.toMutableList()

            // With no active query the new list is shown directly. Otherwise the stored query is
            // rerun, so the fresh data appears already narrowed.
            if (filteringChars.isNullOrEmpty()) {
                this.shownTemplates = templates
                notifyDataSetChanged()
            } else {
                customFilter.filter(filteringChars)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(parent._inflate(R.layout.item_template))

        override fun getItemCount(): Int = shownTemplates.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownTemplates[position])
        }

        /**
         * Records the choice and reports it to the target controller before this controller is
         * popped.
         */
        fun templateChanged(template: TemplateModel) {
            selectedTemplate = template
            (targetController as TemplatesListener).templateChanged(template)
            router.popController(this@TemplatesController)
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Set by bind and read when the row is clicked, so a click reports the template
             * currently bound to the row.
             */
            lateinit var template: TemplateModel

            init {
                v.setOnClickListener { templateChanged(template) }
            }

            fun bind(template: TemplateModel) {
                this.template = template

                // A check mark appears only when id, name and resourceId all equal the selected
                // template's; isUnit is not compared. For example, a row with the same id but a
                // different resourceId stays unchecked.
                if (selectedTemplate != null) {
                    if (template.id == selectedTemplate!!.id) {
                        if (template.name == selectedTemplate!!.name) {
                            if (template.resourceId == selectedTemplate!!.resourceId) {
                                v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()
                            } else {
                                v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                            }
                        } else {
                            v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                        }
                    } else {
                        v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                    }
                } else {
                    v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
                }

                v.findViewById<TextView>(R.id.templateTextView).text = template.name
            }
        }
    }

    // Implemented by the target controller to receive the template the user tapped.
    interface TemplatesListener {
        fun templateChanged(currentTemplate: TemplateModel)
    }

}
