/*
 * Edits the speed parameters of a notification trigger, showing either the min/max speed group or
 * the tolerance group, depending on whether the template's control type is SPEED_GIS. Values come
 * from the template's parsed control parameters and unit labels from the template. Done writes the
 * visible fields back into the parameters object, passes its string form to the target controller,
 * asks the presenter to go back and pops. KEY_MODEL is also the Bundle key that the geofence and
 * parameter-in-message controllers use.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_trigger_type_settings.view.*

/**
 * Speed settings of a speed trigger (min and max speed) or of a speed-limit trigger (tolerance).
 */
class TriggerTypeSettingsController(args: Bundle) :
        BaseController<TriggerTypeSettingsContract.ContractView, TriggerTypeSettingsContract.Presenter>(args),
        TriggerTypeSettingsContract.ContractView {

    constructor(model: NotificationsTemplatesItemModel, listener: Controller) : this(Bundle().apply {
        putParcelable(KEY_MODEL, model)
    }) {
        targetController = listener
    }

    private val model: NotificationsTemplatesItemModel get() = args.getParcelable(KEY_MODEL)!!

    override fun createPresenter(): TriggerTypeSettingsContract.Presenter = component.getTriggerTypeSettingsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_trigger_type_settings)
        val model = model
        val parameters = model.parseParameters(model.controlParameters)
        // SPEED_GIS edits only speeding_tolerance; every other control type edits min_speed and
        // max_speed.
        val isGis = model.controlType == NotificationType.SPEED_GIS
        setVisible(!isGis, view.speedGroup)
        setVisible(isGis, view.toleranceGroup)
        val units = view.context.let { model.getSpeedUnits(it) }
        view.minSpeedUnitsTextView.text = units
        view.maxSpeedUnitsTextView.text = units
        view.toleranceUnitsTextView.text = units
        // All three keys are loaded into fields whatever the mode, but only the visible group's
        // keys are written back.
        parameters["min_speed"]?.let { view.minSpeedEditText.setText(it.asString) }
        parameters["max_speed"]?.let { view.maxSpeedEditText.setText(it.asString) }
        parameters["speeding_tolerance"]?.let { view.toleranceEditText.setText(it.asString) }
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.doneButton.setOnClickListener {
            if (isGis) {
                // An empty tolerance field is stored as an empty string, with no "0" default.
                parameters.addProperty("speeding_tolerance", view.toleranceEditText.text.toString())
            } else {
                // Example: an empty min field and "90" in max store min_speed "0" and max_speed
                // "90".
                parameters.addProperty("min_speed", view.minSpeedEditText.text.toString().ifEmpty { "0" })
                parameters.addProperty("max_speed", view.maxSpeedEditText.text.toString().ifEmpty { "0" })
            }
            (targetController as TriggerSettingsListener).triggerSettingsChanged(parameters.toString())
            presenter.onBackPressed()
            router.popController(this)
        }
        return view
    }

    // Implemented by the target controller of this, the geofence and the parameter-in-message
    // screens to receive the updated parameters in string form.
    interface TriggerSettingsListener {
        fun triggerSettingsChanged(parameters: String)
    }

    companion object {
        const val KEY_MODEL = "notificationTemplate"
    }
}
