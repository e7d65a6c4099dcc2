/*
 * Dialog-style controller for editing a name: it shows the current name in a text field and, on
 * OK, reports a changed, non-blank name to its target controller before popping itself. The name
 * is kept in the args bundle so the Bundle constructor can rebuild the controller after
 * recreation.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.showSoftKeyboard
import kotlinx.android.synthetic.main.controller_edit_name.view.*

class EditNameController<T> : Controller
        where T : Controller, T : EditNameController.EditNameListener {

    private var currentName: String = ""

    constructor(args: Bundle) : super(args) {
        // Used when the controller is restored from its saved args; a missing value leaves the
        // name empty.
        currentName = args.getString(ARG_CURRENT_NAME) ?: ""
    }

    constructor(currentName: String, listener: T) : super() {
        this.currentName = currentName
        args.putString(ARG_CURRENT_NAME, currentName)
        // The listener is stored as the target controller rather than in a field, so Conductor
        // keeps the link across recreation; the OK handler casts it back to EditNameListener.
        this.targetController = listener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = container._inflate(R.layout.controller_edit_name)
        rootView.okButton.setOnClickListener {
            hideKeyboard()
            val newName = rootView.nameTextView.text
            // For example, with current "Depot", typing "Depot" or "  " pops without a callback,
            // while "Depot 2" calls nameChanged("Depot 2").
            if (!newName.isNullOrBlank() && currentName != newName.toString()) {
                (targetController as EditNameListener).nameChanged(newName.toString())
            }
            router.popController(this)
        }

        if (currentName.isNotEmpty()) rootView.nameTextView.setText(currentName)

        rootView.nameTextView.onTextChanged {
            // OK is disabled while the field holds only whitespace.
            rootView.okButton.isEnabled = !it.isBlank()
        }
        rootView.dismissButton.setOnClickListener {
            hideKeyboard()
            router.popController(this)
        }
        rootView.dialog_window.setOnClickListener {
            hideKeyboard()
            router.popController(this)
        }
        rootView.nameTextView.showSoftKeyboard()
        return rootView
    }

    fun hideKeyboard() {
        if (activity == null) throw IllegalStateException("Not attached to Activity")
        (activity!! as MainActivity).hideSoftKeyboard()
    }


    interface EditNameListener {
        fun nameChanged(currentName: String)
    }

    companion object {
        private const val ARG_CURRENT_NAME = ".current_name"
    }
}
