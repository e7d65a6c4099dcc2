/*
 * Shows the details of one notification: the unit icon, unit name, time and message text. All of
 * these are read from the controller's argument bundle when the view is created. A tap on the
 * toolbar's back button goes first through the presenter and then to the activity.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_notification_details.view.*

class NotificationDetailsController(args: Bundle) :
        BaseController<NotificationDetailsContract.ContractView, NotificationDetailsContract.Presenter>(args),
        NotificationDetailsContract.ContractView {

    // Puts every shown value into the args bundle so the screen can be rebuilt from it;
    // formattedTime may be null.
    constructor(unitName: String, notificationName: String, text: String, formattedTime: String?, iconUrl: String) : this(Bundle().apply {
        putString(KEY_UNIT_NAME, unitName)
        putString(KEY_NOTIFICATION_NAME, notificationName)
        putString(KEY_TEXT, text)
        putString(KEY_TIME, formattedTime)
        putString(KEY_ICON_URL, iconUrl)
    })

    override fun createPresenter(): NotificationDetailsContract.Presenter = component.getNotificationDetailsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_details)
        view.toolbar.title = args.getString(KEY_NOTIFICATION_NAME)
        view.toolbar.setNavigationOnClickListener {
            // The back action reaches both the presenter's navigator and the activity, in this
            // order.
            presenter.onBackPressed()
            activity?.onBackPressed()
        }
        view.unitIconImageView.setIconUrl(args.getString(KEY_ICON_URL))
        view.unitNameTextView.text = args.getString(KEY_UNIT_NAME)
        // A null time leaves the text view empty.
        view.timeTextView.text = args.getString(KEY_TIME)
        view.messageTextView.text = args.getString(KEY_TEXT)
        return view
    }

    companion object {
        const val KEY_UNIT_NAME = "unitName"
        const val KEY_NOTIFICATION_NAME = "notificationName"
        const val KEY_TEXT = "text"
        const val KEY_TIME = "formattedTime"
        const val KEY_ICON_URL = "iconUrl"
    }
}
