/*
 * Edits one notification template carried in the args bundle: the model is changed in place, and
 * the screen is re-rendered from it after every change. Tapping a section pushes a sub-screen with
 * fade transitions, and each sub-screen reports back through a listener method here. Save checks
 * the name and the units before asking the presenter to update. The presenter then answers through
 * notificationUpdated or notificationDeleted, both of which pop this screen, and geofences are
 * fetched on each attach so the trigger hint can use them.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_notification_edit.view.*

class NotificationEditController(args: Bundle) :
        BaseController<NotificationEditContract.ContractView, NotificationEditContract.Presenter>(args),
        NotificationEditContract.ContractView, EditNameController.EditNameListener, SelectUnitsController.ItemsListener,
        NotificationsTriggerTypeController.TriggerTypeListener, TriggerTypeSettingsController.TriggerSettingsListener {

    // Stores the model in the args bundle as a parcelable under KEY_MODEL.
    constructor(model: NotificationsTemplatesItemModel) : this(Bundle().apply { putParcelable(KEY_MODEL, model) })

    // The args must hold a model; if it is missing, building the controller throws.
    private val model: NotificationsTemplatesItemModel = args.getParcelable(KEY_MODEL)!!
    private var geofences: List<Geofence> = emptyList()

    override fun createPresenter(): NotificationEditContract.Presenter = component.getNotificationEditPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_edit)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.deleteButton.setOnClickListener { presenter.delete(model) }
        view.nameSection.setOnClickListener { show(EditNameController(model.name, this)) }
        view.unitsSection.setOnClickListener { show(SelectUnitsController(true, model.items, this)) }
        view.triggerTypeSection.setOnClickListener { show(NotificationsTriggerTypeController(model.controlType, this)) }
        view.triggerSettingsSection.setOnClickListener {
            when (model.controlType) {
                // Both speed types share one settings screen, while SOS and an unset type open
                // nothing.
                NotificationType.SPEED, NotificationType.SPEED_GIS -> show(TriggerTypeSettingsController(model, this))
                NotificationType.GEOFENCES -> show(TriggerTypeGeofenceController(model, this))
                NotificationType.PARAMETER_IN_MESSAGE -> show(TriggerTypeParamInMessageController(model, this))
                else -> Unit
            }
        }
        view.saveButton.setOnClickListener {
            when {
                // The blank-name check comes first, so a name of only spaces is rejected before
                // the units are checked.
                model.name.isBlank() -> showErrorAlert(view.context.getString(R.string.notification_name_empty))
                model.items.isEmpty() -> showErrorAlert(view.context.getString(R.string.notification_units_empty))
                else -> presenter.update(model)
            }
        }
        render(view)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Geofences load on every attach, and the reply re-renders the screen through
        // onGeofencesLoaded.
        presenter.loadGeofences()
    }

    private fun show(controller: Controller) {
        router.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()))
    }

    // Returns at once when there is no view, so listener methods may call it at any time.
    private fun render(view: View? = this.view) {
        view ?: return
        val context = view.context
        view.nameTextView.text = model.name
        // Joins the unit names, so units A and B give "A, B".
        view.unitsTextView.text = if (model.items.isEmpty()) context.getString(R.string.notification_units_not_selected)
                else model.items.joinToString(", ") { it.name }
        view.triggerTypeTextView.text = when (model.controlType) {
            NotificationType.SPEED -> context.getString(R.string.trigger_speed)
            NotificationType.SPEED_GIS -> context.getString(R.string.trigger_speed_gis)
            NotificationType.SOS -> context.getString(R.string.trigger_sos)
            NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.trigger_parameter)
            NotificationType.GEOFENCES -> context.getString(R.string.trigger_geofence)
            // An unset type shows an empty label.
            null -> ""
        }
        view.triggerSettingsTextView.text = model.getHint(context, geofences)
    }

    override fun update(isActive: Boolean) {}

    override fun onGeofencesLoaded(geofences: List<Geofence>) {
        this.geofences = geofences
        render()
    }

    override fun notificationUpdated() {
        // Removes this screen from the router once the presenter reports success.
        router.popController(this)
    }

    override fun notificationDeleted() {
        router.popController(this)
    }

    override fun onRestored() = render()

    override fun nameChanged(currentName: String) {
        model.name = currentName
        render()
    }

    override fun itemChanged(selectedItems: List<ItemModel>) {
        // Stores a copy of the selection, and this controller pops the units screen itself.
        model.items = selectedItems.toList()
        router.popCurrentController()
        render()
    }

    override fun triggerTypeChanged(type: NotificationType) {
        // Parameters reset to "{}" only when the type really changes, so picking the same type
        // again keeps its settings.
        if (type != model.controlType) {
            model.controlType = type
            model.controlParameters = "{}"
        }
        render()
    }

    override fun triggerSettingsChanged(parameters: String) {
        // The settings screen passes its parameters as a string, which is stored unchanged.
        model.controlParameters = parameters
        render()
    }

    companion object {
        private const val KEY_MODEL = "notificationTemplate"
    }
}
