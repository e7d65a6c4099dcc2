/*
 * Builds one EditText per template field of the loaded command and, on Send, turns their texts
 * into the parameter string passed to the presenter. The command is loaded once per controller and
 * cached, so later attaches only rebuild the fields from it. Send stays disabled until the fields
 * are shown, and a successful send pops the screen.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.Field
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_command.view.*

/**
 * One command for the given units: its parameters, as the hardware's template describes them,
 * and Send. Units without the command are listed in NotSupportedDialog.
 */
class CommandController(private val unitIds: LongArray, private val commandName: String) :
    BaseController<CommandContract.ContractView, CommandContract.Presenter>(),
    CommandContract.ContractView {

    // Each template field paired with its input box, in template order; params() reads this list.
    private val fieldViews = mutableListOf<Pair<Field, EditText>>()
    private var command: Command? = null

    // Arguments stored in the bundle let Conductor recreate the controller through the Bundle
    // constructor.
    init {
        args.putLongArray(ARG_UNIT_IDS, unitIds)
        args.putString(ARG_COMMAND_NAME, commandName)
    }

    // Used when Conductor restores the controller; both arguments must be in the bundle.
    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_IDS)!!, args.getString(ARG_COMMAND_NAME)!!)

    override fun createPresenter(): CommandPresenter = component.commandsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_command).also { view ->
            view.toolbar.title = commandName
            view.toolbar.setNavigationOnClickListener { router.popController(this) }
            view.sendButton.isEnabled = false
            view.sendButton.setOnClickListener { presenter.sendCommand(params()) }
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only the first attach loads; later attaches rebuild the fields from the cached command,
        // with the template's values.
        if (command == null) presenter.loadCommand(unitIds, commandName) else showFields(command!!)
    }

    override fun onCommandLoaded(command: Command) {
        this.command = command
        showFields(command)
    }

    private fun showFields(command: Command) {
        val view = view ?: return
        // Clearing both the container and the list keeps them in step each time the fields are
        // rebuilt.
        view.fieldsContainer.removeAllViews()
        fieldViews.clear()
        command.template?.fields?.forEach { field ->
            val editText = EditText(view.context).apply {
                hint = field.title ?: field.label
                setText(field.value ?: field.defaultValue)
                // int fields take signed whole numbers and float fields take decimals; other types
                // keep the default text input.
                if (field.type == "int") inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                if (field.type == "float") inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            view.fieldsContainer.addView(editText)
            fieldViews.add(field to editText)
        }
        // The no-parameters note shows only when the template gave no fields.
        setVisible(fieldViews.isEmpty(), view.noParamsTextView)
        view.sendButton.isEnabled = true
    }

    /**
     * The template's fields as a JSON object of label to value; without fields, the command's own
     * parameter text.
     */
    private fun params(): String {
        if (fieldViews.isEmpty()) return command?.params ?: ""
        // Every value is sent as a string. For example, labels speed and mode with texts 60 and on
        // give {"speed":"60","mode":"on"}. A null label becomes an empty key.
        return JsonObject().apply { fieldViews.forEach { (field, edit) -> addProperty(field.label ?: "", edit.text.toString()) } }.toString()
    }

    override fun showNotSupported(units: List<AppUnit>) {
        // The fade with false keeps this screen's view beneath the dialog while the dialog is
        // shown.
        router.pushController(RouterTransaction.with(NotSupportedDialog(units))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler()))
    }

    override fun showProgressBar(show: Boolean) {
        view?.let { setVisible(show, it.progressBar) }
    }

    override fun onCommandSent() {
        activity?.let { showMessageAlert(it.getString(R.string.command_sent)) }
        // Leaves the command screen once the send has succeeded.
        router.popController(this)
    }

    override fun onError() {
        activity?.let { showErrorAlert(it.getString(R.string.command_error)) }
    }

    override fun update(isActive: Boolean) {}

    companion object {
        private const val ARG_UNIT_IDS = "UnitIds"
        private const val ARG_COMMAND_NAME = "CommandName"
    }
}
