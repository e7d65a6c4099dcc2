/*
 * Lists notification templates sorted by name, each row with a hint and an on/off switch, and
 * starts the creation of new templates. Each attach shows a progress bar and asks the presenter to
 * load data. Replies arrive through the view methods, which store the geofences, the measure
 * system and the editing flag in fields that the adapter's rows read when they are bound. Editing
 * stays off until the presenter turns it on; until then the add button is hidden, the switches are
 * disabled and row clicks are ignored.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.EditNameController
import com.jalberix.wialon.presentation.notifications.toPresentation
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.deviceNameForNotification
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_notification_settings.view.*
import kotlinx.android.synthetic.main.item_notification_template.view.*

class NotificationSettingsController : BaseController<NotificationSettingsContract.ContractView, NotificationSettingsContract.Presenter>,
        NotificationSettingsContract.ContractView, EditNameController.EditNameListener {

    // Conductor recreates controllers through the Bundle constructor, while the empty one is for
    // direct creation.
    constructor() : super()

    constructor(args: Bundle) : super(args)

    private var geofences: List<Geofence> = emptyList()
    private var measure = 0
    private var editingEnabled = false
    private val templatesAdapter = TemplatesAdapter()

    override fun createPresenter(): NotificationSettingsContract.Presenter = component.getNotificationSettingsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_settings)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.addButton.setOnClickListener {
            // Opens the name editor with an empty name and this controller as the listener for the
            // result.
            router.pushController(RouterTransaction.with(EditNameController("", this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler()))
        }
        view.recyclerView.layoutManager = LinearLayoutManager(view.context)
        view.recyclerView.adapter = templatesAdapter
        // Applies the stored flag when the view is rebuilt, since the flag may have been set
        // before.
        setVisible(editingEnabled, view.addButton)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The progress bar is hidden again by showTemplates or onFailure.
        setVisible(true, view.progressBar)
        presenter.loadData()
    }

    override fun setEditingEnabled(enabled: Boolean) {
        editingEnabled = enabled
        view?.let { setVisible(enabled, it.addButton) }
        // Rebinds the rows so that their switches and clicks follow the new flag.
        templatesAdapter.notifyDataSetChanged()
    }

    override fun onGeofencesLoaded(geofences: List<Geofence>) {
        this.geofences = geofences
        templatesAdapter.notifyDataSetChanged()
    }

    override fun setResourceMeasure(measure: Int) {
        // Nothing is rebound here; the value is used by rows bound later and by new templates.
        this.measure = measure
    }

    override fun showTemplates(templates: List<NotificationTemplate>) {
        // A new NaturalOrderComparator is made for each comparison of two names.
        templatesAdapter.setData(templates.sortedWith(Comparator { t1, t2 -> NaturalOrderComparator().compare(t1.name, t2.name) }))
        view?.let {
            setVisible(false, it.progressBar)
            // The empty-list message shows only when there are no templates.
            setVisible(templates.isEmpty(), it.noTemplatesTextView)
        }
    }

    override fun onFailure() {
        view?.let { setVisible(false, it.progressBar) }
        // The alert is skipped while no activity is attached.
        activity?.let { showErrorAlert(it.getString(R.string.notification_request_failed)) }
    }

    /**
     * The name of a new notification; it starts as a speed notification without units.
     */
    override fun nameChanged(currentName: String) {
        presenter.createNewTemplate(NotificationsTemplatesItemModel(name = currentName, text = currentName, items = emptyList(),
                controlType = NotificationType.SPEED, controlParameters = "{}", userMeasureSystem = measure))
        // Creating a notification also starts a push check.
        checkPushes()
    }

    private fun checkPushes() {
        // Needs an activity for the app name and package name; without one, no check is made.
        activity?.let { presenter.checkPushes(it.getString(R.string.app_name), it.packageName, deviceNameForNotification) }
    }

    inner class TemplatesAdapter : RecyclerView.Adapter<TemplatesAdapter.ViewHolder>() {

        private var templates: List<NotificationTemplate> = emptyList()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun setData(templates: List<NotificationTemplate>) {
            this.templates = templates
            notifyDataSetChanged()
        }

        override fun getItemCount() = templates.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_notification_template))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(templates[position])

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            fun bind(template: NotificationTemplate) {
                // The model is built on each bind so that it uses the current measure.
                val model = template.toPresentation(measure)
                v.nameTextView.text = model.name
                v.hintTextView.text = model.getHint(v.context, geofences)
                // The listener is cleared before isChecked is set. Otherwise, binding a recycled
                // row would fire the old listener and send an enable change for a different
                // template.
                v.enableSwitch.setOnCheckedChangeListener(null)
                v.enableSwitch.isChecked = template.enabled
                v.enableSwitch.isEnabled = editingEnabled
                v.enableSwitch.setOnCheckedChangeListener { _, checked ->
                    presenter.setNotificationEnable(model, checked)
                    // Only switching a template on starts a push check.
                    if (checked) checkPushes()
                }
                // Clicks do nothing while editing is off.
                v.setOnClickListener { if (editingEnabled) presenter.showEditScreen(model) }
            }
        }
    }
}
