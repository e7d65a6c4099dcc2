/*
 * Edits the geofence trigger of a notification template. The template arrives parcelled in the
 * args, its control parameters are parsed into a parameters object, and the geofence keys already
 * chosen seed a mutable set. The presenter loads geofences into a RecyclerView whose rows add or
 * remove keys in that set. Done writes the set and the in/out radio choice back into the same
 * object, passes its string form to the target controller, then pops. New and restored view states
 * both reload the list.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import kotlinx.android.synthetic.main.controller_trigger_type_geofence.view.*
import kotlinx.android.synthetic.main.item_content_visibility.view.*

/**
 * Geofence trigger: the geofences ("resourceId_geofenceId" in geozone_ids) and entering ("0") or
 * leaving ("1") them.
 */
class TriggerTypeGeofenceController(args: Bundle) :
        BaseViewStateController<TriggerTypeGeofenceContract.ContractView, TriggerTypeGeofenceContract.Presenter, TriggerTypeGeofenceState>(args),
        TriggerTypeGeofenceContract.ContractView {

    constructor(model: NotificationsTemplatesItemModel, listener: Controller) : this(Bundle().apply {
        putParcelable(TriggerTypeSettingsController.KEY_MODEL, model)
    }) {
        targetController = listener
    }

    // Parsed once when the controller is built; Done changes this object in place rather than
    // building a new one.
    private val parameters = args.getParcelable<NotificationsTemplatesItemModel>(TriggerTypeSettingsController.KEY_MODEL)!!
            .let { it.parseParameters(it.controlParameters) }
    // Example: geozone_ids "12_5,12_7," splits into 12_5, 12_7 and a blank entry, and the blank
    // one is filtered out; a missing key gives an empty set, and repeated ids collapse into one.
    private val selectedIds: MutableSet<String> = parameters["geozone_ids"]?.asString?.split(",")
            ?.filter { it.isNotBlank() }?.toMutableSet() ?: mutableSetOf()
    private val geofencesAdapter = GeofencesAdapter()

    override fun createPresenter(): TriggerTypeGeofenceContract.Presenter = component.getTriggerTypeGeofencePresenter()

    override fun createViewState() = TriggerTypeGeofenceState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_trigger_type_geofence)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Any type other than "1", including a missing one, checks entering.
        if (parameters["type"]?.asString == "1") view.outRadioButton.isChecked = true else view.inRadioButton.isChecked = true
        view.recyclerView.layoutManager = LinearLayoutManager(view.context)
        view.recyclerView.adapter = geofencesAdapter
        view.doneButton.setOnClickListener {
            // Joined in set order; an empty selection writes an empty string instead of removing
            // the key.
            parameters.addProperty("geozone_ids", selectedIds.joinToString(","))
            parameters.addProperty("type", if (view.outRadioButton.isChecked) "1" else "0")
            (targetController as TriggerTypeSettingsController.TriggerSettingsListener).triggerSettingsChanged(parameters.toString())
            // Runs after the target has received the parameter string; the target must implement
            // TriggerSettingsListener, or the cast above throws on Done.
            router.popController(this)
        }
        return view
    }

    override fun onNewViewStateInstance() {
        // Shows the progress bar while loading; onGeofencesLoaded, which onFailure also calls,
        // hides it.
        view?.let { setVisible(true, it.progressBar) }
        presenter.loadGeofences()
    }

    // A restored state takes the same path as a new one, so the geofences are fetched again after
    // each restore.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) = onNewViewStateInstance()

    override fun onGeofencesLoaded(items: List<Geofence>) {
        geofencesAdapter.setData(items)
        view?.let {
            setVisible(false, it.progressBar)
            // The empty-list text appears both when no geofences exist and when loading failed.
            setVisible(items.isEmpty(), it.noObjectsTextView)
        }
    }

    // A failure is shown as an empty list, with no separate error message.
    override fun onFailure() = onGeofencesLoaded(emptyList())

    // Key format is resourceId_id; resource 12 and geofence 5 give "12_5", and it must match the
    // entries in geozone_ids.
    private fun Geofence.key() = "${resourceId}_$id"

    inner class GeofencesAdapter : RecyclerView.Adapter<GeofencesAdapter.ViewHolder>() {

        private var items: List<Geofence> = emptyList()

        fun setData(items: List<Geofence>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_content_visibility))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            fun bind(geofence: Geofence) {
                v.unitNameTextView.text = geofence.name
                v.unitIconImageView.visibility = View.GONE
                // The old listener is cleared before the checked state is set, so a recycled row
                // cannot report the new state to the previous geofence's listener.
                v.checkableLayout.setOnCheckableClickListener(null)
                v.checkableLayout.isChecked = selectedIds.contains(geofence.key())
                v.checkableLayout.setOnCheckableClickListener(object : OnCheckableClickListener {
                    override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                        // Each toggle updates the shared set at once; nothing reaches the
                        // parameters until Done.
                        if (isChecked) selectedIds.add(geofence.key()) else selectedIds.remove(geofence.key())
                    }
                })
            }
        }
    }
}
