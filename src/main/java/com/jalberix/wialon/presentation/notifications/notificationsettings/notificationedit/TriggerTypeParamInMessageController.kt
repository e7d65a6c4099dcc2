/*
 * Edits a parameter-in-message trigger. Fields are filled from the template's parsed control
 * parameters, and the parameter field suggests names loaded for the template's units. Done writes
 * the fields back into that parameters object, sends its string form to the target controller,
 * hides the keyboard and pops. Names are requested on every attach, and the suggestions appear
 * when the presenter answers.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_trigger_type_param_in_message.view.*

/**
 * "Parameter in message" trigger: the parameter, its bounds and whether the value is in ("0") or
 * out of ("1") them.
 */
class TriggerTypeParamInMessageController(args: Bundle) :
        BaseController<TriggerTypeParamInMessageContract.ContractView, TriggerTypeParamInMessageContract.Presenter>(args),
        TriggerTypeParamInMessageContract.ContractView {

    constructor(model: NotificationsTemplatesItemModel, listener: Controller) : this(Bundle().apply {
        putParcelable(TriggerTypeSettingsController.KEY_MODEL, model)
    }) {
        targetController = listener
    }

    // Reads the args Bundle on each access and throws if the template is missing.
    private val model: NotificationsTemplatesItemModel get() = args.getParcelable(TriggerTypeSettingsController.KEY_MODEL)!!

    override fun createPresenter(): TriggerTypeParamInMessageContract.Presenter = component.getTriggerTypeMessageInParamPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_trigger_type_param_in_message)
        val model = model
        val parameters = model.parseParameters(model.controlParameters)
        parameters["param"]?.let { view.paramTextView.setText(it.asString) }
        parameters["lower_bound"]?.let { view.lowerBoundEditText.setText(it.asString) }
        parameters["upper_bound"]?.let { view.upperBoundEditText.setText(it.asString) }
        // Any type other than "1", or none, checks the in-range button.
        if (parameters["type"]?.asString == "1") view.outRangeRadioButton.isChecked = true else view.inRangeRadioButton.isChecked = true
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        view.doneButton.setOnClickListener {
            // kind defaults to "0" only when absent, so an existing kind is kept.
            if (!parameters.has("kind")) parameters.addProperty("kind", "0")
            // Texts are stored as typed; an empty bound field writes an empty string.
            parameters.addProperty("param", view.paramTextView.text.toString())
            parameters.addProperty("lower_bound", view.lowerBoundEditText.text.toString())
            parameters.addProperty("upper_bound", view.upperBoundEditText.text.toString())
            parameters.addProperty("type", if (view.outRangeRadioButton.isChecked) "1" else "0")
            (targetController as TriggerTypeSettingsController.TriggerSettingsListener).triggerSettingsChanged(parameters.toString())
            hideKeyboard()
            router.popController(this)
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Requests names each time the view attaches, using the ids of all items in the template.
        presenter.loadParameters(model.items.map { it.id })
    }

    override fun onParametersLoaded(names: List<String>) {
        // Suggestions are set only while a view exists, and each answer replaces the previous
        // adapter.
        view?.paramTextView?.setAdapter(ArrayAdapter(view!!.context, android.R.layout.simple_dropdown_item_1line, names))
    }
}
