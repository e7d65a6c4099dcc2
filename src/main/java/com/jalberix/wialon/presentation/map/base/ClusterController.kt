package com.jalberix.wialon.presentation.map.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * The units of a map cluster, listed over the bottom of the map. Picking one, tapping the map
 * or going back closes the list and tells the listener (a null id when nothing was picked).
 */
class ClusterController(args: Bundle) : Controller(args) {

    interface ClusterListener {
        fun unitSelected(unitId: Long?, unitName: String)
    }

    private var listener: ClusterListener? = null

    constructor(clusters: Array<SimpleUnitModel>, clusterListener: ClusterListener) :
            this(Bundle().apply { putParcelableArray(CLUSTERS, clusters) }) {
        listener = clusterListener
        targetController = clusterListener as? Controller
    }

    private val clusterListener: ClusterListener?
        get() = listener ?: targetController as? ClusterListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_cluster, container, false)
        val units = args.getParcelableArray(CLUSTERS)!!.map { it as SimpleUnitModel }
        view.findViewById<TextView>(R.id.clusterTitleTextView).text =
            view.resources.getQuantityString(R.plurals.cluster_units, units.size, units.size)
        view.setOnClickListener { close(null, "") }
        view.findViewById<RecyclerView>(R.id.clusterRecyclerView).run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = units.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_search_on_map, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val unit = units[position]
                    holder.itemView.findViewById<TextView>(R.id.unitNameTextView).text = unit.name
                    holder.itemView.findViewById<IconImageView>(R.id.unitIconImageView).setIconUrl(unit.iconUrl)
                    holder.itemView.setOnClickListener { close(unit.id, unit.name) }
                }
            }
        }
        return view
    }

    override fun handleBack(): Boolean {
        close(null, "")
        return true
    }

    private fun close(unitId: Long?, unitName: String) {
        val l = clusterListener
        router.popController(this)
        l?.unitSelected(unitId, unitName)
    }

    companion object {
        private const val CLUSTERS = "clusters"
    }
}
