/*
 * Shows five checkable trigger types, pre-checks the one passed in, and on a tap hands the chosen
 * type to the target controller, then asks the presenter to go back and pops itself. The current
 * type travels in the args Bundle as an enum ordinal, so it survives controller recreation. The
 * listener is kept as Conductor's targetController and is cast to TriggerTypeListener only when a
 * button is tapped.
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
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_notification_trigger_type.view.*

/**
 * Picks the trigger type; listener is the controller that gets it, a TriggerTypeListener.
 */
class NotificationsTriggerTypeController(args: Bundle) :
        BaseController<NotificationsTriggerTypeContract.ContractView, NotificationsTriggerTypeContract.Presenter>(args),
        NotificationsTriggerTypeContract.ContractView {

    constructor(currentType: NotificationType?, listener: Controller) : this(Bundle().apply {
        // A null type is stored as -1, which matches no ordinal, so no button starts checked.
        putInt(KEY_TYPE, currentType?.ordinal ?: -1)
    }) {
        targetController = listener
    }

    override fun createPresenter(): NotificationsTriggerTypeContract.Presenter = component.getNotificationsTriggerTypePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_trigger_type)
        view.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // The buttons and types lists are paired by index, so their order and length must stay in
        // step; a tap looks up its type by its button's index.
        val buttons = listOf(view.typeSpeed, view.typeSpeedGis, view.typeSos, view.typeParameter, view.typeGeofence)
        val types = listOf(NotificationType.SPEED, NotificationType.SPEED_GIS, NotificationType.SOS,
                NotificationType.PARAMETER_IN_MESSAGE, NotificationType.GEOFENCES)
        // Example: a stored SOS ordinal finds index 2 and checks typeSos; a type missing from the
        // list, or -1, gives -1 and checks nothing.
        types.indexOfFirst { it.ordinal == args.getInt(KEY_TYPE) }.takeIf { it >= 0 }?.let { buttons[it].isChecked = true }
        // The target controller must implement TriggerTypeListener, or the cast in the click
        // handler throws when a button is tapped.
        buttons.forEachIndexed { i, button ->
            button.setOnClickListener {
                (targetController as TriggerTypeListener).triggerTypeChanged(types[i])
                presenter.onBackPressed()
                router.popController(this)
            }
        }
        return view
    }

    // Implemented by the target controller to receive the picked type.
    interface TriggerTypeListener {
        fun triggerTypeChanged(type: NotificationType)
    }

    companion object {
        private const val KEY_TYPE = "triggerType"
    }
}
