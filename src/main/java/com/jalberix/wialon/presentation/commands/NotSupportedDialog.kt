/*
 * A Conductor dialog that lists units by name and icon and closes when its background or content
 * area is tapped. The list-taking constructor stores the units in a field. onCreateView builds the
 * RecyclerView and a new adapter. onAttach passes the stored units to that adapter, or pops the
 * dialog when there are none. onCreateView must run before onAttach, because onAttach reads the
 * adapter it creates.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.views.IconImageView

class NotSupportedDialog : Controller {

    /**
     * Held only in memory and empty by default; onAttach treats an empty list as nothing to show.
     */
    private var notSupportedUnits: List<AppUnit> = emptyList()

    /**
     * Assigned in onCreateView; onAttach uses it, so it depends on the view having been created
     * first.
     */
    private lateinit var unitsAdapter: UnitsAdapter

    constructor(notSupportedUnits: List<AppUnit>) {
        this.notSupportedUnits = notSupportedUnits
    }

    /**
     * The unit list is kept only in a field, never in args, so a dialog recreated through this
     * constructor has no units to show and pops itself once attached.
     */
    constructor(args: Bundle) : super(args)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.dialog_units_list)

        // a click outside the list closes the dialog
        view.findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener {
            router.popController(this)
        }

        // A fresh adapter is made for each created view, and stays empty until onAttach fills it.
        unitsAdapter = UnitsAdapter()

        with(view.findViewById<RecyclerView>(R.id.unitsRecyclerView)) {
            // Tells the RecyclerView that adapter changes won't change its own size, so it can
            // skip relayout of itself when rows change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = unitsAdapter
        }

        view.findViewById<LinearLayout>(R.id.dialog_container).setOnClickListener {
            router.popController(this)
        }

        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        unitsAdapter.setData(notSupportedUnits)
        // Posting delays the pop until after this attach callback returns, so the router's
        // backstack is not changed during attach.
        if (notSupportedUnits.isEmpty()) view.post { router.popController(this) }
    }

    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.ViewHolder>() {
        var units: List<AppUnit> = emptyList()

        /**
         * Swaps in the new list reference and redraws every row; there is no diffing, so every
         * visible row is rebound on each call.
         */
        fun setData(units: List<AppUnit>) {
            this.units = units
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_command_not_supported))
        }

        override fun getItemCount(): Int = units.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(units[position])
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            init {
                v.setOnClickListener {
                }
            }

            /**
             * Looks up both child views on every bind and sets the name text and icon URL from the
             * unit.
             */
            fun bind(item: AppUnit) {
                v.findViewById<TextView>(R.id.unitNameTextView).text = item.name
                v.findViewById<IconImageView>(R.id.unitIconImageView).setIconUrl(item.iconUrl)
            }
        }
    }
}
